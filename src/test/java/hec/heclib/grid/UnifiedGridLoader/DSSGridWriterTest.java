/*
 * Checks DSSGridWriter by the text it leaves in a temporary file (pathname, info line, value rows,
 * blank line) and its refusal to write when a setting is missing.
 */
package hec.heclib.grid.UnifiedGridLoader;

import static org.junit.Assert.assertEquals;

import hec.heclib.grid.GridData;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DSSGridWriterTest {
	@Rule
	public TemporaryFolder _folder = new TemporaryFolder();

	@Test
	public void writesGridRecordToDssFile() throws Exception {
		File dss = new File(_folder.getRoot(), "grids.dss");
		DSSGridWriter writer = (DSSGridWriter)GridWriterFactory.getWriter("dss");
		writer.setDssFileName(dss.getPath());
		writer.setPathname("/SHG/TEST/PRECIP/01JAN2020:0000/01JAN2020:0100/NWS/");
		writer.setInputGrid(NetCDFGridDecoderTest.decode("shg.nc"));
		writer.write();
		// The mean 3.5833333 is 21.5 / 6 over the values 1.5 to 6, computed by write before
		// storing.
		assertEquals(Arrays.asList("/SHG/TEST/PRECIP/01JAN2020:0000/01JAN2020:0100/NWS/",
				"type=420 lowerLeftCell=-481,611 cells=3x2 cellSize=2000.0 units=mm dataType=1 start=01JAN2020:0000"
						+ " end=01JAN2020:0100 min=1.5 max=6.0 mean=3.5833333",
				"1.5 2.0 3.0", "4.0 5.0 6.0", ""), Files.readAllLines(dss.toPath()));
	}

	/**
	 * With grid and pathname set, the file-name check throws before statistics are computed on the
	 * empty grid, whose data is null.
	 */
	@Test(expected = GridWriterException.class)
	public void failsWithoutDssFileName() throws Exception {
		DSSGridWriter writer = new DSSGridWriter();
		writer.setPathname("/A/B/C/D/E/F/");
		writer.setInputGrid(new GridData());
		writer.write();
	}
}
