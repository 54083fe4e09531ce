package com.evvozo.model.assessment.adapter;

/**
 * Look-up counterpart of AdapterExap. AssessmentForStudent only declares a field of this type and
 * never creates it, so the class holds nothing.
 */
public class AdapterExapLookUp {
}
