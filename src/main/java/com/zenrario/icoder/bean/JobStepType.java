package com.zenrario.icoder.bean;

/**
 * A step type offered when adding a step, read from assets/stepTypeConfig.json.
 */
public class JobStepType {

    public int stepType;
    public String stepName;
}
