package com.ibm.premises.reusable.patient;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * One row of the ObservationResult find queries (built by their SELECT NEW): when the reading was
 * taken, what it measured, its units, the result's key and its value type, by which the value is
 * read from OBSERVATION_RESULT_OBSERVATION_VALUE.
 */
public class ObservationQueryResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private Timestamp observationDatetime;
    private String observationIdentifierText;
    private String unitsText;
    private int observationResultId;
    private int valueTypeEntryId;

    public ObservationQueryResult(Timestamp observationDatetime, String observationIdentifierText, String unitsText,
            int observationResultId, int valueTypeEntryId) {
        this.observationDatetime = observationDatetime;
        this.observationIdentifierText = observationIdentifierText;
        this.unitsText = unitsText;
        this.observationResultId = observationResultId;
        this.valueTypeEntryId = valueTypeEntryId;
    }

    public Timestamp getObservationDatetime() {
        return observationDatetime;
    }

    public String getObservationIdentifierText() {
        return observationIdentifierText;
    }

    public String getUnitsText() {
        return unitsText;
    }

    public int getObservationResultId() {
        return observationResultId;
    }

    public int getValueTypeEntryId() {
        return valueTypeEntryId;
    }
}
