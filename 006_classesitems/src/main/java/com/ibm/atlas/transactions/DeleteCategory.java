package com.ibm.atlas.transactions;

import com.ibm.atlas.adminobjects.Category;
import com.ibm.atlas.dbaccess.DBCategory;
import com.ibm.atlas.exception.dataaccess.AtlasDBException;

/**
 * Deletes a class with its subclasses and the items of them all. A database error comes out of run
 * wrapped in a RuntimeException.
 */
public class DeleteCategory implements Runnable {

	private final Category category;

	public DeleteCategory(Category category) {
		this.category = category;
	}

	public void run() {
		try {
			new DBCategory().delete(category.getCategoryId());
		} catch (AtlasDBException e) {
			throw new RuntimeException(e);
		}
	}
}
