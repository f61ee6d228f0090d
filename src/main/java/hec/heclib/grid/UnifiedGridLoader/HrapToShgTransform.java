package hec.heclib.grid.UnifiedGridLoader;

import hec.heclib.grid.AlbersInfo;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;

import java.util.logging.Logger;

import ucar.unidata.geoloc.EarthEllipsoid;
import ucar.unidata.geoloc.LatLonPoint;
import ucar.unidata.geoloc.ProjectionPoint;
import ucar.unidata.geoloc.projection.Stereographic;
import ucar.unidata.geoloc.projection.proj4.AlbersEqualAreaEllipse;

/**
 * Transformation class to transform from Hrap
 * grid to Shg grid.
 * 
 */
public class HrapToShgTransform implements GridTransform {
	private static Logger _logger = Logger.getLogger(HrapToShgTransform.class.getName());
	
	/**
	 * Method to convert an HRAP grid, or its sub-grid, into the SHG grid that covers it. Each
	 * SHG cell takes the value of the HRAP cell that holds the SHG cell's centre, or
	 * UNDEFINED_FLOAT where that HRAP cell is outside the area converted or the input grid.
	 * The mapping is computed directly, so sitename and tablename, which named the conversion
	 * table of the native library, are not read.
	 * 
	 * @param hr_in Input HRAP grid.
	 * @param shg_out Output grid; keeps its cell size and gets its cells and values.
	 * @param lowerleftx HRAP X of the lower-left cell of the sub-grid.
	 * @param lowerlefty HRAP Y of the lower-left cell of the sub-grid.
	 * @param numberofcellsx Sub-grid cells in X; the whole grid is converted unless both numbers are above 0.
	 * @param numberofcellsy Sub-grid cells in Y.
	 * @return 0 on success.
	 */
	public int convertHrapToShg(GridData hr_in, GridData shg_out, String sitename, String tablename,
		int lowerleftx, int lowerlefty, int numberofcellsx, int numberofcellsy) {
		GridInfo in = hr_in.getGridInfo();
		// If either count is zero or negative, the whole input grid is converted and the given
		// lower-left cell is ignored.
		if (numberofcellsx <= 0 || numberofcellsy <= 0) {
			lowerleftx = in.getLowerLeftCellX();
			lowerlefty = in.getLowerLeftCellY();
			numberofcellsx = in.getNumberOfCellsX();
			numberofcellsy = in.getNumberOfCellsY();
		}

		// SHG extent, in km, of the four outer corners of the area
		double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		// The corner index picks the edges: corner % 2 chooses left or right and corner / 2
		// chooses bottom or top. Adding the full cell count reaches the outer edge of the last
		// cell. Subtracting the pole and scaling by the mesh gives km on the stereographic plane,
		// so HRAP X 401 maps to 0 km.
		for (int corner = 0; corner < 4; corner++) {
			LatLonPoint latLon = HRAP.projToLatLon((lowerleftx + corner % 2 * numberofcellsx - HRAP_POLE_X) * HRAP_MESH,
					(lowerlefty + corner / 2 * numberofcellsy - HRAP_POLE_Y) * HRAP_MESH);
			ProjectionPoint shg = SHG.latLonToProj(latLon);
			minX = Math.min(minX, shg.getX());
			maxX = Math.max(maxX, shg.getX());
			minY = Math.min(minY, shg.getY());
			maxY = Math.max(maxY, shg.getY());
		}
		float cellSize = shg_out.getGridInfo().getCellSize();
		// The SHG projection works in km, while the cell size is taken in metres. For example,
		// 2000 becomes 2 km.
		double cellKm = cellSize / 1000.0;
		// Floor of the minimum and ceiling of the maximum make the SHG cells cover the whole area.
		// For example, minX -1001 km with 2 km cells gives cellX -501.
		int cellX = (int)Math.floor(minX / cellKm);
		int cellY = (int)Math.floor(minY / cellKm);
		int cellsX = (int)Math.ceil(maxX / cellKm) - cellX;
		int cellsY = (int)Math.ceil(maxY / cellKm) - cellY;

		float[] data = new float[cellsX * cellsY];
		for (int j = 0; j < cellsY; j++) {
			for (int i = 0; i < cellsX; i++) {
				// Each SHG cell is sampled at its centre, which is why 0.5 is added.
				ProjectionPoint hrap = HRAP.latLonToProj(SHG.projToLatLon((cellX + i + 0.5) * cellKm, (cellY + j + 0.5) * cellKm));
				// This is the inverse of the corner formula. Floor after adding the pole gives the
				// HRAP cell that holds the point.
				int x = (int)Math.floor(hrap.getX() / HRAP_MESH + HRAP_POLE_X);
				int y = (int)Math.floor(hrap.getY() / HRAP_MESH + HRAP_POLE_Y);
				boolean inside = x >= lowerleftx && x < lowerleftx + numberofcellsx && y >= lowerlefty && y < lowerlefty + numberofcellsy;
				// The sub-grid may reach past the input grid. This second check keeps the index
				// within the input data array.
				inside &= x >= in.getLowerLeftCellX() && x < in.getLowerLeftCellX() + in.getNumberOfCellsX()
						&& y >= in.getLowerLeftCellY() && y < in.getLowerLeftCellY() + in.getNumberOfCellsY();
				// Input data is row-major, starting at the input grid's own lower-left cell rather
				// than the sub-grid's.
				data[j * cellsX + i] = inside ? hr_in.getData()[(y - in.getLowerLeftCellY()) * in.getNumberOfCellsX() + x - in.getLowerLeftCellX()] : UNDEFINED_FLOAT;
			}
		}
		// Both the cell origin and the counts are replaced, and only the cell size from the output
		// grid is kept.
		shg_out.getGridInfo().setCellInfo(cellX, cellY, cellsX, cellsY, cellSize);
		shg_out.setData(data);
		return 0;
	}
	
	private String _siteName;
	private String _tableName;
	private GridData _inputData;
	private float _cellSize;
	private int _originX = 0;
	private int _originY = 0;
	private int _extRows = 0;
	private int _extCols = 0;

	/**
	 * transform replaces this marker with -Float.MAX_VALUE before computing statistics.
	 */
	private static final float UNDEFINED_FLOAT = -1.e38f;

	// HRAP: polar stereographic on a sphere of radius 6371.2 km, true at 60N, vertical longitude 105W,
	// mesh 4.7625 km, the pole at HRAP (401, 1601).
	private static final Stereographic HRAP = new Stereographic(90, -105, (1 + Math.sin(Math.toRadians(60))) / 2, 0, 0, 6371.2);
	private static final double HRAP_MESH = 4.7625;
	private static final int HRAP_POLE_X = 401;
	private static final int HRAP_POLE_Y = 1601;

	// SHG: Albers equal-area conic on GRS80, standard parallels 29.5N and 45.5N, origin 23N 96W, in km.
	private static final AlbersEqualAreaEllipse SHG = new AlbersEqualAreaEllipse(23, -96, 29.5, 45.5, 0, 0, EarthEllipsoid.IAG_GRS80);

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

	/**
	 * Returns null when the input is already an Albers grid. Defaults for the table name, site
	 * name and cell size are stored in the fields, so they stay for later calls.
	 */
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
		// convertHrapToShg reads the cell size from this output grid, so it must be set before the
		// call.
		output.getGridInfo().setCellInfo(0, 0, 0, 0, _cellSize);
		output.getGridInfo().setGridTimes(_inputData.getGridInfo().getStartTime(), _inputData.getGridInfo().getEndTime());

		// Run the transformation.
		int myReturn = convertHrapToShg(_inputData, output, _siteName, _tableName, _originX, _originY, _extCols, _extRows);
		int i = 0;

		// This is necessary to mark missing values for the statistics
		// to work properly.
		float[] data = output.getData();
		for(float f : data){
			// The index i is kept by hand because the enhanced for loop gives only the value.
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
