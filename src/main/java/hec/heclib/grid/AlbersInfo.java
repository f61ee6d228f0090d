package hec.heclib.grid;

/**
 * Grid info of an SHG (Albers equal-area) grid (grid type 420).
 */
public class AlbersInfo extends GridInfo {
	public AlbersInfo() {
		// Type 420 is the SHG value named in GridInfo.setGridType.
		setGridType(420);
	}
}
