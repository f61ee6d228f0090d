package hec.heclib.grid;

/**
 * Grid info of an HRAP grid (grid type 410).
 */
public class HrapInfo extends GridInfo {
	public HrapInfo() {
		// Type 410 is the HRAP value. NetCDFToDss tests the class, not this number.
		setGridType(410);
	}
}
