package org.openhealthtools.ihe.xds.response;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the OpenHealthTools XDS response (not served): the RegistryResponse status and its
 * errors.
 */
public class XDSResponseType {

	/** The response status, named as the registry's status code ends (Success, Failure …). */
	public static class Status {
		private final String name;

		Status(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	/** The RegistryErrorList: the code context of each error. */
	public static class ErrorList {
		private final List<String> error = new ArrayList<String>();

		public List<String> getError() {
			return error;
		}
	}

	private final Status status;

	private final ErrorList errorList = new ErrorList();

	public XDSResponseType(String status, List<String> errors) {
		this.status = new Status(status.substring(status.lastIndexOf(':') + 1));
		errorList.getError().addAll(errors);
	}

	public Status getStatus() {
		return status;
	}

	public ErrorList getErrorList() {
		return errorList;
	}
}
