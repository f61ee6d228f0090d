package hec.heclib.grid;

/**
 * A grid: its description and its values, row by row from the lower-left cell.
 */
public class GridData {
	private GridInfo _info;
	private float[] _data;

	public void initGridInfo(GridInfo info) {
		_info = info;
	}

	public GridInfo getGridInfo() {
		return _info;
	}

	public float[] getData() {
		return _data;
	}

	public void setData(float[] data) {
		_data = data;
	}

	/**
	 * Method to compute the minimum, maximum and mean of the values into the
	 * grid info, skipping missing values (-Float.MAX_VALUE).
	 */
	public void updateStatistics() {
		float min = Float.MAX_VALUE;
		float max = -Float.MAX_VALUE;
		double sum = 0;
		int count = 0;
		for (float f : _data) {
			if (f == -Float.MAX_VALUE) continue;
			min = Math.min(min, f);
			max = Math.max(max, f);
			sum += f;
			count++;
		}
		// With no values, or only missing ones, count is 0. The mean is then NaN, min stays
		// Float.MAX_VALUE and max stays -Float.MAX_VALUE.
		_info.setStatistics(min, max, (float)(sum / count));
	}
}
