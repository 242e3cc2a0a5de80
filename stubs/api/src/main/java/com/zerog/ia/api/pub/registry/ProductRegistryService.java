package com.zerog.ia.api.pub.registry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the installer host's product registry (the host is not rebuilt): the products
 * earlier installs recorded, searched by name (ignoring case) and version.
 */
public class ProductRegistryService {

	private final List<Product> products;

	public ProductRegistryService(Product... products) {
		this.products = Arrays.asList(products);
	}

	/** The products matching every field the criteria set. */
	public Product[] getProducts(SoftwareObjectSearchCriteria criteria) {
		List<Product> found = new ArrayList<Product>();
		for (Product product : products) {
			if ((criteria.getName() == null || criteria.getName().equalsIgnoreCase(product.getName()))
					&& (criteria.getVersion() == null || criteria.getVersion().equals(product.getVersion()))) {
				found.add(product);
			}
		}
		return found.toArray(new Product[found.size()]);
	}
}
