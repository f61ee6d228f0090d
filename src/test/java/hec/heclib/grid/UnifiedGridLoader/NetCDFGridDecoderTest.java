/*
 * Decodes NetCDF files from the test resources and checks grid type, origin, cell counts and size,
 * times and values, the GridException cases (no input file, no grid type, a reused decoder, an
 * unparseable time) and that decoding leaves no file open.
 */
package hec.heclib.grid.UnifiedGridLoader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;

import java.lang.management.ManagementFactory;

import org.junit.Test;

import com.sun.management.UnixOperatingSystemMXBean;

public class NetCDFGridDecoderTest {

	/**
	 * Package-private so the transform and writer tests share it; a null name skips setInputFile
	 * to exercise a decoder with no input.
	 */
	static GridData decode(String fileName) throws Exception {
		NetCDFGridDecoder decoder = new NetCDFGridDecoder();
		if (fileName != null) decoder.setInputFile("src/test/resources/" + fileName);
		return decoder.decode();
	}

	@Test
	public void decodesHrapFileInNwsLayout() throws Exception {
		GridData grid = decode("hrap.nc");
		GridInfo info = grid.getGridInfo();
		assertEquals(410, info.getGridType());
		assertEquals(367, info.getLowerLeftCellX());
		assertEquals(263, info.getLowerLeftCellY());
		assertEquals(3, info.getNumberOfCellsX());
		assertEquals(2, info.getNumberOfCellsY());
		// Cell size is in metres, so a 4 km cell reads as 4000.
		assertEquals(4000f, info.getCellSize(), 0);
		assertEquals("01JAN2020:0000", info.getStartTime().toString());
		assertEquals("01JAN2020:0100", info.getEndTime().toString());
		// Values run row by row from the lower-left cell: 1 2 3 on the bottom row, 4 5 6 above it.
		assertArrayEquals(new float[] {1, 2, 3, 4, 5, 6}, grid.getData(), 0);
	}

	@Test
	public void decodesHrapOriginFromAttributes() throws Exception {
		GridInfo info = decode("polar.nc").getGridInfo();
		assertEquals(410, info.getGridType());
		assertEquals(367, info.getLowerLeftCellX());
		assertEquals(263, info.getLowerLeftCellY());
	}

	@Test
	public void decodesShgFile() throws Exception {
		GridData grid = decode("shg.nc");
		GridInfo info = grid.getGridInfo();
		assertEquals(420, info.getGridType());
		assertEquals(-481, info.getLowerLeftCellX());
		assertEquals(611, info.getLowerLeftCellY());
		assertEquals(2000f, info.getCellSize(), 0);
		assertEquals("01JAN2020:0000", info.getStartTime().toString());
		assertEquals("01JAN2020:0100", info.getEndTime().toString());
		assertArrayEquals(new float[] {1.5f, 2, 3, 4, 5, 6}, grid.getData(), 0);
	}

	@Test(expected = GridException.class)
	public void failsWithoutInputFile() throws Exception {
		decode(null);
	}

	@Test(expected = GridException.class)
	public void failsWithoutGridType() throws Exception {
		decode("nogrid.nc");
	}

	@Test(expected = GridException.class)
	public void failsWithoutGridTypeAfterDecodingAnotherFile() throws Exception {
		// One decoder serves both files, so a grid type found in hrap.nc must not carry over to
		// nogrid.nc.
		NetCDFGridDecoder decoder = new NetCDFGridDecoder();
		decoder.setInputFile("src/test/resources/hrap.nc");
		decoder.decode();
		decoder.setInputFile("src/test/resources/nogrid.nc");
		decoder.decode();
	}

	@Test
	public void closesTheFile() throws Exception {
		// The cast needs a JVM whose operating-system bean is the Unix one.
		UnixOperatingSystemMXBean os = (UnixOperatingSystemMXBean)ManagementFactory.getOperatingSystemMXBean();
		// A first decode before counting lets one-time opens settle, so the second decode must
		// leave the count unchanged.
		decode("hrap.nc");
		long open = os.getOpenFileDescriptorCount();
		decode("hrap.nc");
		assertEquals(open, os.getOpenFileDescriptorCount());
	}

	@Test(expected = GridException.class)
	public void failsOnTimeThatDoesNotParse() throws Exception {
		// Decode does not declare ParseException, so a bad time must come out as GridException.
		decode("badtime.nc");
	}
}
