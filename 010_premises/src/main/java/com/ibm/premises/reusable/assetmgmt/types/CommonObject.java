/*
 * Base class holding a creation timestamp and three lifecycle flags (new, changed, deleted) for
 * localizable objects. The constructor marks an object new. Subclasses set changed and new through
 * the protected setters, while deleted and the timestamp have public setters. clearFlagVars resets
 * all three flags, and clone copies them along with a separate Timestamp.
 */
package com.ibm.premises.reusable.assetmgmt.types;

import com.ibm.premises.reusable.assetmgmt.messages.Localizable;

import java.io.Serializable;
import java.sql.Timestamp;

public class CommonObject extends Localizable implements Serializable, Cloneable {

    static final String cpr = "Licensed Materials - Property of Example Corp. " +
        "5724-Y62 " +
        "Sample Sensor Product " +
        "(c) Copyright Example Corp. 2009  All rights reserved. " +
        "US Government Users Restricted Rights - Use, duplication or " +
        "disclosure restricted by GSA ADP Schedule Contract with Example " +
        "Corp."; 

    private java.sql.Timestamp credat;
    private boolean isNew = false;
    private boolean changed = false;
    private boolean deleted = false;

    public CommonObject () {
	super();
	this.isNew = true;

    }

    public java.sql.Timestamp getCredat() {
	return credat;
    }
	public void setCredat(java.sql.Timestamp credat) {
		this.credat = credat;
	}
	public boolean isNew() {
		return isNew;
	}

	public boolean isChanged() {
		return changed;
	}

	/**
	 * Protected, so only subclasses and this package can mark an object changed.
	 */
	protected void setChanged(boolean changed) {
		this.changed = changed;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	protected void setNew(boolean isNew) {
		this.isNew = isNew;
	}
   /**
    * This method simply clears all of the state varaibles - new, changed and deleted.   
    */
	public void clearFlagVars() {
		isNew = false;
		changed = false;
		deleted = false;
	}

	
    /**
     * A method to force the new flag on a CommonObject.
     */	
	public void forceNewFlag() {
		isNew = true;	
	}

	/**
	 * The Timestamp is cloned because it is mutable; sharing it would let a change to one copy's
	 * credat show in the other. A null credat stays null.
	 */
	protected Object clone() throws CloneNotSupportedException {
		CommonObject superClone = null;
	
		superClone = (CommonObject) super.clone();
		
		superClone.changed = changed;
		superClone.deleted = deleted;
		superClone.isNew = isNew;
		superClone.credat = credat == null ? null : (java.sql.Timestamp)credat.clone();
		
		return superClone;
	   }

	/**
	 * The output starts with a separator; a fresh object prints ", Credat=null, Changed=false,
	 * New=true, Deleted=false".
	 */
	public String toString(){
		StringBuffer buf = new StringBuffer();
		buf.append(", Credat=");buf.append(credat);
		buf.append(", Changed=");buf.append(changed);
		buf.append(", New=");buf.append(isNew);
		buf.append(", Deleted=");buf.append(deleted);
		return buf.toString();
	}
}
