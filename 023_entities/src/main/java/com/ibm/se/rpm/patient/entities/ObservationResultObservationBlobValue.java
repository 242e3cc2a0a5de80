/*
 * Stores one binary value for an observation result in OBSERVATION_RESULT_OBSERVATION_BLOB_VALUE,
 * keyed by blobId. It links many-to-one to its ObservationResult, so one result may own several
 * blobs. The named queries look rows up by id, by value or by the owning result's id.
 */
package com.ibm.se.rpm.patient.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

@Entity
@Table(name = "OBSERVATION_RESULT_OBSERVATION_BLOB_VALUE")
@NamedQueries({
    @NamedQuery(name = "getObservationResultObservationBlobValue", query = "SELECT o FROM ObservationResultObservationBlobValue o"),
    @NamedQuery(name = "getObservationResultObservationBlobValueByBlobId", query = "SELECT o FROM ObservationResultObservationBlobValue o WHERE o.blobId = :blobId"),
    @NamedQuery(name = "getObservationResultObservationBlobValueByBlobValue", query = "SELECT o FROM ObservationResultObservationBlobValue o WHERE o.blobValue = :blobValue"),
    @NamedQuery(name = "getObservationResultObservationBlobValueByObservationResultId", query = "SELECT o FROM ObservationResultObservationBlobValue o WHERE o.observationResultId.observationResultId = :observationResultId_observationResultId")})
public class ObservationResultObservationBlobValue implements Serializable {
    @Id
    @Column(name = "BLOB_ID")
    private int blobId;
    // @Lob maps the byte array to a large-object column. The getter and setter pass the array
    // itself, so changing its bytes afterwards changes the entity's value.
    @Column(name = "BLOB_VALUE")
    @Lob
    private byte[] blobValue;
// In JPA many-to-one defaults to eager fetching, so loading a blob row also loads its
// ObservationResult.
@ManyToOne
@JoinColumn(name = "OBSERVATION_RESULT_ID")
    private ObservationResult observationResultId;
    private static final long serialVersionUID = 1L;

    public ObservationResultObservationBlobValue() {
    }

    public int getBlobId() {
        return blobId;
    }

    public void setBlobId(int blobId) {
        this.blobId = blobId;
    }

    public byte[] getBlobValue() {
        return blobValue;
    }

    public void setBlobValue(byte[] blobValue) {
        this.blobValue = blobValue;
    }

    public ObservationResult getObservationResultId() {
        return observationResultId;
    }

    public void setObservationResultId(ObservationResult observationResultId) {
        this.observationResultId = observationResultId;
    }

}
