/*
 * Decodes test NetCDF files and checks the SHG grids HrapToShgTransform makes from them: cell
 * origin, counts, values, statistics, sub-grid extents, and null for input already in SHG.
 */
package hec.heclib.grid.UnifiedGridLoader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;

import org.junit.Test;

public class HrapToShgTransformTest {
	/**
	 * Same missing value that GridData.updateStatistics skips; the exact array comparison needs it
	 * to match bit for bit.
	 */
	private static final float M = -Float.MAX_VALUE;

	private static GridData transform(HrapToShgTransform transform, String fileName) throws Exception {
		transform.setInputGrid(NetCDFGridDecoderTest.decode(fileName));
		return transform.transform();
	}

	private static void assertGrid(GridData grid, int lowerLeftCellX, int lowerLeftCellY, int numberOfCellsX, int numberOfCellsY, float[] data) {
		GridInfo info = grid.getGridInfo();
		assertEquals(420, info.getGridType());
		assertEquals(lowerLeftCellX, info.getLowerLeftCellX());
		assertEquals(lowerLeftCellY, info.getLowerLeftCellY());
		assertEquals(numberOfCellsX, info.getNumberOfCellsX());
		assertEquals(numberOfCellsY, info.getNumberOfCellsY());
		assertArrayEquals(data, grid.getData(), 0);
	}

	@Test
	public void transformsHrapGridToShg() throws Exception {
		// The 3x2 HRAP grid becomes 7x5 SHG cells; each HRAP value fills a 2x2 block and the
		// remaining cells hold M.
		GridData grid = transform(new HrapToShgTransform(), "hrap.nc");
		assertGrid(grid, -481, 611, 7, 5, new float[] {
				M, M, M, M, 3, 3, M,
				1, 1, 2, 2, 3, 3, M,
				1, 1, 2, 2, 6, 6, M,
				4, 4, 5, 5, 6, 6, M,
				4, 4, 5, 5, M, M, M});
		// The 24 non-missing values sum to 84, so the mean is 84 / 24 = 3.5.
		assertEquals(1, grid.getGridInfo().getMinDataValue(), 0);
		assertEquals(6, grid.getGridInfo().getMaxDataValue(), 0);
		assertEquals(3.5, grid.getGridInfo().getMeanDataValue(), 1e-6);
	}

	@Test
	public void transformsSubGrid() throws Exception {
		HrapToShgTransform transform = new HrapToShgTransform();
		transform.setSubGridExtent(368, 264, 1, 1);
		assertGrid(transform(transform, "hrap.nc"), -479, 613, 3, 3, new float[] {M, M, M, 5, 5, M, 5, 5, M});

		// A sub-grid that reaches past the input grid takes no values from beyond it
		transform.setSubGridExtent(368, 263, 2, 3);
		// Reusing the transform shows that a new extent replaces the previous one.
		assertGrid(transform(transform, "hrap.nc"), -479, 611, 7, 5, new float[] {
				M, M, 3, 3, M, M, M,
				2, 2, 3, 3, M, M, M,
				2, 2, 6, 6, M, M, M,
				5, 5, 6, 6, M, M, M,
				5, 5, M, M, M, M, M});
	}

	@Test
	public void leavesShgGridUntransformed() throws Exception {
		// An SHG input yields null rather than a grid, so a caller must keep the input grid
		// itself, as NetCDFToDss does by transforming only HrapInfo grids.
		assertNull(transform(new HrapToShgTransform(), "shg.nc"));
	}
}
