/*
 * Runs the command-line example end to end on hrap.nc and checks the record it writes into a
 * temporary DSS file.
 */
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NetCDFToDssTest {
	@Rule
	public TemporaryFolder _folder = new TemporaryFolder();

	@Test
	public void loadsHrapFileIntoDssAsShg() throws Exception {
		File dss = new File(_folder.getRoot(), "precip.dss");
		NetCDFToDss.main(new String[] {"src/test/resources/hrap.nc", dss.getPath(), "/A/B/PRECIP/D/E/F/"});
		// The second line is the info line after the pathname; type 420 with 7x5 cells shows that
		// the type-410 HRAP grid was transformed before writing.
		assertTrue(Files.readAllLines(dss.toPath()).get(1).startsWith("type=420 lowerLeftCell=-481,611 cells=7x5"));
	}
}
