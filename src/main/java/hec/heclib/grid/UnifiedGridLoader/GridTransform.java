package hec.heclib.grid.UnifiedGridLoader;

import hec.heclib.grid.GridData;

/**
 * Transformation of a grid into a grid of another kind.
 */
public interface GridTransform {
	/**
	 * Method to assign input grid.
	 * 
	 * @param input Input grid.
	 */
	void setInputGrid(GridData input);

	/**
	 * Method to transform the input grid.
	 * 
	 * @return The transformed grid.
	 */
	GridData transform();
}
