package hec.heclib.grid.UnifiedGridLoader;

import hec.heclib.grid.AlbersInfo;
import hec.heclib.grid.GridData;

import java.util.logging.Logger;

/**
 * Transformation class to transform from Hrap
 * grid to Shg grid.
 * 
 */
public class HrapToShgTransform implements GridTransform {
	private static Logger _logger = Logger.getLogger(HrapToShgTransform.class.getName());
	
	public native int convertHrapToShg(GridData hr_in, GridData shg_out, String sitename, String tablename,
		int lowerleftx, int lowerlefty, int numberofcellsx, int numberofcellsy);
	
	private String _siteName;
	private String _tableName;
	private GridData _inputData;
	private float _cellSize;
	private int _originX = 0;
	private int _originY = 0;
	private int _extRows = 0;
	private int _extCols = 0;

	private static final float UNDEFINED_FLOAT = -1.e38f;

	/**
	 * Method to set subgrid extent of the input grid. This can be used to save time when
	 * doing the transformations.
	 * 
	 * @param originX Origin for subgrid X.
	 * @param originY Origin for subgrid Y.
	 * @param extRows Subgrid extent of rows to use.
	 * @param extCols Subgrid extent of columns to use.
	 */
	public void setSubGridExtent(int originX, int originY, int extRows, int extCols){
		_originX = originX;
		_originY = originY;
		_extRows = extRows;
		_extCols = extCols;
	}
	
	/**
	 * Method to set the name of the site this grid represents.
	 * 
	 * @param siteName Name of the site of the current grid.
	 */
	public void setSiteName(String siteName){
		_siteName = siteName;
	}

	/**
	 * Method to set cell size.
	 * 
	 * @param cellSize Cell size of the grid.
	 */
	public void setCellSize(float cellSize){
		_cellSize = cellSize;
	}

	/**
	 * Method to set name of the HRAP table to use for 
	 * tranformation.
	 * 
	 * @param tableName Name of the table to use for transformation.
	 */
	public void setTableName(String tableName){
		_tableName = tableName;
	}
	
	@Override
	public void setInputGrid(GridData input){
		_inputData = input;
	}

	@Override
	/**
	 * Transform from Hrap to SHG.
	 */
	public GridData transform() {
		// Create new object for return
		GridData output = new GridData();

		// If we don't have a table name default it
		if (_tableName == null) _tableName = "ConvertTable.dss";

		// Default site name to origin location
		if (_siteName == null) _siteName = _inputData.getGridInfo().getLowerLeftCellX() + "x" + _inputData.getGridInfo().getLowerLeftCellY();
		
		// Set cell size
		if (_cellSize == 0) _cellSize = 2000.0f;
		
		// Check the grid type
		if (_inputData.getGridInfo() instanceof AlbersInfo){
			_logger.warning("Inputgrid is already in SHG format. No transformation is done");
			return null;
		}
		
		// Create output grid information.
		AlbersInfo info = new AlbersInfo();
		info.setDataUnits(_inputData.getGridInfo().getDataUnits());
		info.setDataType(_inputData.getGridInfo().getDataType());
		output.initGridInfo(info);
		output.getGridInfo().setCellInfo(0, 0, 0, 0, _cellSize);
		output.getGridInfo().setGridTimes(_inputData.getGridInfo().getStartTime(), _inputData.getGridInfo().getEndTime());

		// Run the transformation.
		int myReturn = convertHrapToShg(_inputData, output, _siteName, _tableName, _originX, _originY, _extCols, _extRows);
		int i = 0;

		// This is necessary to mark missing values for the statistics
		// to work properly.
		float[] data = output.getData();
		for(float f : data){
			if (f == UNDEFINED_FLOAT) data[i] = -Float.MAX_VALUE;
			i++;
		}

		// If the transformation throws an error, report it
		if (myReturn != 0) _logger.warning("Error in Hrap to SHG transform: return code = " + myReturn);
		
		output.updateStatistics();
		// Done. Return the output grid.
		return output;
	}

}
