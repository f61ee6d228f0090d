package hec.heclib.grid;

import hec.heclib.util.HecTime;

/**
 * Description of a grid: its type, cells, times, parameter and the
 * statistics of its values.
 */
public class GridInfo {
	private int _gridType;
	private int _lowerLeftCellX;
	private int _lowerLeftCellY;
	private int _numberOfCellsX;
	private int _numberOfCellsY;
	private float _cellSize;
	private HecTime _startTime;
	private HecTime _endTime;
	private String _dataUnits;
	private int _dataType;
	private float _minDataValue;
	private float _maxDataValue;
	private float _meanDataValue;

	/**
	 * Method to set the cells of the grid.
	 * 
	 * @param lowerLeftCellX Column index of the lower-left cell.
	 * @param lowerLeftCellY Row index of the lower-left cell.
	 * @param numberOfCellsX Number of columns.
	 * @param numberOfCellsY Number of rows.
	 * @param cellSize Cell size in metres.
	 */
	public void setCellInfo(int lowerLeftCellX, int lowerLeftCellY, int numberOfCellsX, int numberOfCellsY, float cellSize) {
		// Values are stored without checks. Cell indices may be negative: the tests expect an SHG
		// origin of -481,611.
		_lowerLeftCellX = lowerLeftCellX;
		_lowerLeftCellY = lowerLeftCellY;
		_numberOfCellsX = numberOfCellsX;
		_numberOfCellsY = numberOfCellsY;
		_cellSize = cellSize;
	}

	public int getLowerLeftCellX() {
		return _lowerLeftCellX;
	}

	public int getLowerLeftCellY() {
		return _lowerLeftCellY;
	}

	public int getNumberOfCellsX() {
		return _numberOfCellsX;
	}

	public int getNumberOfCellsY() {
		return _numberOfCellsY;
	}

	public float getCellSize() {
		return _cellSize;
	}

	/**
	 * @param gridType 410 for HRAP, 420 for SHG (Albers).
	 */
	public void setGridType(int gridType) {
		_gridType = gridType;
	}

	public int getGridType() {
		return _gridType;
	}

	/**
	 * The HecTime objects are kept, not copied. HecTime.addHours changes a time in place, so
	 * shifting the caller's time later also shifts this grid's time.
	 */
	public void setGridTimes(HecTime startTime, HecTime endTime) {
		_startTime = startTime;
		_endTime = endTime;
	}

	public HecTime getStartTime() {
		return _startTime;
	}

	public HecTime getEndTime() {
		return _endTime;
	}

	/**
	 * This sets the same fields as setDataUnits and setDataType together.
	 */
	public void setParameterInfo(String units, int dataType) {
		_dataUnits = units;
		_dataType = dataType;
	}

	public String getDataUnits() {
		return _dataUnits;
	}

	public void setDataUnits(String dataUnits) {
		_dataUnits = dataUnits;
	}

	public int getDataType() {
		return _dataType;
	}

	public void setDataType(int dataType) {
		_dataType = dataType;
	}

	/**
	 * Only this package can set the statistics. They stay 0 until GridData.updateStatistics runs,
	 * and they go stale if the values change afterwards.
	 */
	void setStatistics(float minDataValue, float maxDataValue, float meanDataValue) {
		_minDataValue = minDataValue;
		_maxDataValue = maxDataValue;
		_meanDataValue = meanDataValue;
	}

	public float getMinDataValue() {
		return _minDataValue;
	}

	public float getMaxDataValue() {
		return _maxDataValue;
	}

	public float getMeanDataValue() {
		return _meanDataValue;
	}
}
