/*
 * Holds the two int columns that together key a collector's comment row. Its value-based equals
 * and hashCode let the persistence provider compare and hash keys.
 */
package com.ibm.se.rpm.patient.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class ObservationRequestCollectorsCommentPK implements Serializable {
    /**
     * Marked neither insertable nor updatable because the same columns are written through the
     * owning entity's join-column relationships.
     */
    @Column(name = "OBSERVATION_REQUEST_ID", insertable = false, updatable = false)
    private int observationRequestId2;
@Column(name = "COLLECTORS_COMMENT_ID", insertable = false, updatable = false)
    private int collectorsCommentId2;
    private static final long serialVersionUID = 1L;

    public ObservationRequestCollectorsCommentPK() {
    }

    public int getObservationRequestId2() {
        return observationRequestId2;
    }

    public void setObservationRequestId2(int observationRequestId2) {
        this.observationRequestId2 = observationRequestId2;
    }

    public int getCollectorsCommentId2() {
        return collectorsCommentId2;
    }

    public void setCollectorsCommentId2(int collectorsCommentId2) {
        this.collectorsCommentId2 = collectorsCommentId2;
    }

    /**
     * Equal only to another key of this class whose two ints both match. Null or any other type
     * fails the instanceof test and yields false.
     */
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        // check for like class
        if (!(object instanceof ObservationRequestCollectorsCommentPK)) {
            return false;
        }
        // cast to like object so we can compare key values
        ObservationRequestCollectorsCommentPK other = (ObservationRequestCollectorsCommentPK) object;
        if (observationRequestId2 != other.observationRequestId2) {
            return false;
        }
        if (collectorsCommentId2 != other.collectorsCommentId2) {
            return false;
        }
        return true;
    }

    /**
     * For ids 2 and 5, hash = (17*31+2)*31+5 = 529*31+5 = 16404. Overflow on large ids simply
     * wraps within int.
     */
    public int hashCode() {
        int prime = 31;
        int hash = 17;
        hash = hash * prime + this.observationRequestId2;
        hash = hash * prime + this.collectorsCommentId2;
        return hash;
    }
}
