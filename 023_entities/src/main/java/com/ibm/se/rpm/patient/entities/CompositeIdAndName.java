package com.ibm.se.rpm.patient.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Maps COMPOSITE_ID_AND_NAME, the HL7 XCN person (an identifier with a name). Observation requests
 * link to it through their collector, ordering-provider and result-copies join tables.
 */
@Entity
@Table(name = "COMPOSITE_ID_AND_NAME")
public class CompositeIdAndName implements Serializable {
    @Id
    @Column(name = "COMPOSITE_ID_AND_NAME_ID")
    private int compositeIdAndNameId;
    @ManyToOne
    @JoinColumn(name = "SOURCE_TABLE")
    private CodeTables sourceTable;
    private static final long serialVersionUID = 1L;

    public CompositeIdAndName() {
    }

    public int getCompositeIdAndNameId() {
        return compositeIdAndNameId;
    }

    public void setCompositeIdAndNameId(int compositeIdAndNameId) {
        this.compositeIdAndNameId = compositeIdAndNameId;
    }

    public CodeTables getSourceTable() {
        return sourceTable;
    }

    public void setSourceTable(CodeTables sourceTable) {
        this.sourceTable = sourceTable;
    }
}
