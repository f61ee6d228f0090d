import hec.heclib.grid.GridData;
import hec.heclib.grid.HrapInfo;
import hec.heclib.grid.UnifiedGridLoader.DSSGridWriter;
import hec.heclib.grid.UnifiedGridLoader.GridWriterFactory;
import hec.heclib.grid.UnifiedGridLoader.HrapToShgTransform;
import hec.heclib.grid.UnifiedGridLoader.NetCDFGridDecoder;

/**
 * Example: loads a NetCDF grid into a DSS file, transforming an HRAP grid to SHG.
 * Arguments: the NetCDF file, the DSS file and the record pathname.
 */
public class NetCDFToDss {
	public static void main(String[] args) throws Exception {
		NetCDFGridDecoder decoder = new NetCDFGridDecoder();
		decoder.setInputFile(args[0]);
		GridData grid = decoder.decode();
		// Only an HRAP grid is transformed. The transform gives null for an SHG grid, as its test
		// shows, so an SHG grid must reach the writer as decoded.
		if (grid.getGridInfo() instanceof HrapInfo) {
			HrapToShgTransform transform = new HrapToShgTransform();
			transform.setInputGrid(grid);
			grid = transform.transform();
		}
		DSSGridWriter writer = (DSSGridWriter)GridWriterFactory.getWriter("dss");
		writer.setDssFileName(args[1]);
		writer.setPathname(args[2]);
		writer.setInputGrid(grid);
		writer.write();
	}
}
