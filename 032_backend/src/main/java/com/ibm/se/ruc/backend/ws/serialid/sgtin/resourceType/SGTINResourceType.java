/*
 * Serializable bean carrying the settings of a SGTIN resource to create, wrapped by
 * CreateResourceRequest. It holds the same company prefix, encoding format and GTIN-14 fields that
 * RequestResourceType uses to name a resource, next to the allocation and randomization settings.
 * The setters store every value as given, with no range or format checks.
 */
package com.ibm.se.ruc.backend.ws.serialid.sgtin.resourceType;

/**
 * A SGTIN serial id resource: its numbering settings.
 */
public class SGTINResourceType implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private String allocationStrategy;
	/**
	 * Held as a long, unlike the int numeric settings below; it reads 0 until set.
	 */
	private long blockSize;
	private String companyPrefix;
	private String encodingFormat;
	private String gtin14;
	/**
	 * The int settings are primitives, so any that are never set read as 0 rather than null.
	 */
	private int randomizationFactor;
	private int threshold;
	private int randomSpace;

	public String getAllocationStrategy() {
		return allocationStrategy;
	}

	public void setAllocationStrategy(String allocationStrategy) {
		this.allocationStrategy = allocationStrategy;
	}

	public long getBlockSize() {
		return blockSize;
	}

	public void setBlockSize(long blockSize) {
		this.blockSize = blockSize;
	}

	public String getCompanyPrefix() {
		return companyPrefix;
	}

	public void setCompanyPrefix(String companyPrefix) {
		this.companyPrefix = companyPrefix;
	}

	public String getEncodingFormat() {
		return encodingFormat;
	}

	public void setEncodingFormat(String encodingFormat) {
		this.encodingFormat = encodingFormat;
	}

	public String getGtin14() {
		return gtin14;
	}

	public void setGtin14(String gtin14) {
		this.gtin14 = gtin14;
	}

	public int getRandomizationFactor() {
		return randomizationFactor;
	}

	public void setRandomizationFactor(int randomizationFactor) {
		this.randomizationFactor = randomizationFactor;
	}

	public int getThreshold() {
		return threshold;
	}

	public void setThreshold(int threshold) {
		this.threshold = threshold;
	}

	public int getRandomSpace() {
		return randomSpace;
	}

	public void setRandomSpace(int randomSpace) {
		this.randomSpace = randomSpace;
	}
}
