/*
 * Maps a row of OBSERVATION_REQUEST_COLLECTORS_COMMENT that links an observation request to a
 * collector's comment code, with an alternate comment code beside it. Its key is the embedded pair
 * of request id and comment id. The same two columns are also mapped as many-to-one relationships
 * to ObservationRequest and CodeTables, so the pk fields and the relationships describe the same
 * data. The key class marks both columns neither insertable nor updatable, which leaves the
 * relationships to write them.
 */
package com.ibm.se.rpm.patient.entities;

import java.io.Serializable;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

@Entity
@Table(name = "OBSERVATION_REQUEST_COLLECTORS_COMMENT")
@NamedQueries({
    // Queries whose names contain Pk_ filter on the raw key columns as ints. The last three reach
    // the same or related columns through the relationships and compare the referenced row's id.
    @NamedQuery(name = "getObservationRequestCollectorsComment", query = "SELECT o FROM ObservationRequestCollectorsComment o"),
    @NamedQuery(name = "getObservationRequestCollectorsCommentByPk_observationRequestId2", query = "SELECT o FROM ObservationRequestCollectorsComment o WHERE o.pk.observationRequestId2 = :pk_observationRequestId2"),
    @NamedQuery(name = "getObservationRequestCollectorsCommentByPk_collectorsCommentId2", query = "SELECT o FROM ObservationRequestCollectorsComment o WHERE o.pk.collectorsCommentId2 = :pk_collectorsCommentId2"),
    @NamedQuery(name = "getObservationRequestCollectorsCommentByObservationRequestId", query = "SELECT o FROM ObservationRequestCollectorsComment o WHERE o.observationRequestId.observationRequestId = :observationRequestId_observationRequestId"),
    @NamedQuery(name = "getObservationRequestCollectorsCommentByCollectorsCommentId", query = "SELECT o FROM ObservationRequestCollectorsComment o WHERE o.collectorsCommentId.entryId = :collectorsCommentId_entryId"),
    @NamedQuery(name = "getObservationRequestCollectorsCommentByAlternateCollectorsCommentId", query = "SELECT o FROM ObservationRequestCollectorsComment o WHERE o.alternateCollectorsCommentId.entryId = :alternateCollectorsCommentId_entryId")})
public class ObservationRequestCollectorsComment implements Serializable {
    
// Identity comes from this embedded key. Two instances whose keys are equal under the key class's
// equals are the same row to the persistence context.
@EmbeddedId
    private ObservationRequestCollectorsCommentPK pk;
    @ManyToOne
    @JoinColumn(name = "OBSERVATION_REQUEST_ID")
    private ObservationRequest observationRequestId;
@ManyToOne
    @JoinColumn(name = "COLLECTORS_COMMENT_ID")
    private CodeTables collectorsCommentId;
    // This code reference lies outside the key, so it can change without changing the row's
    // identity.
    @ManyToOne
    @JoinColumn(name = "ALTERNATE_COLLECTORS_COMMENT_ID")
    private CodeTables alternateCollectorsCommentId;
    private static final long serialVersionUID = 1L;

    public ObservationRequestCollectorsComment() {
    }

    public ObservationRequestCollectorsCommentPK getPk() {
        return pk;
    }

    public void setPk(ObservationRequestCollectorsCommentPK pk) {
        this.pk = pk;
    }

    public ObservationRequest getObservationRequestId() {
        return observationRequestId;
    }

    public void setObservationRequestId(ObservationRequest observationRequestId) {
        this.observationRequestId = observationRequestId;
    }

    public CodeTables getCollectorsCommentId() {
        return collectorsCommentId;
    }

    public void setCollectorsCommentId(CodeTables collectorsCommentId) {
        this.collectorsCommentId = collectorsCommentId;
    }

    public CodeTables getAlternateCollectorsCommentId() {
        return alternateCollectorsCommentId;
    }

    public void setAlternateCollectorsCommentId(CodeTables alternateCollectorsCommentId) {
        this.alternateCollectorsCommentId = alternateCollectorsCommentId;
    }

}
