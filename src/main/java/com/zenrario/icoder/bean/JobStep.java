package com.zenrario.icoder.bean;

import java.util.Arrays;
import java.util.List;

/**
 * One step of a task. stepType: 1 link, 2 QR code, 3 text to copy, 4 sample picture, 5 proof
 * picture the worker uploads, 6 text the worker types. userAnswer holds the worker's answer.
 */
public class JobStep {

    /**
     * The step types that carry a worker's answer; only these are submitted.
     */
    public static final List<Integer> TYPES = Arrays.asList(5, 6);

    public int stepType;
    public String stepDescription;
    public String stepUrl;
    public String imageUrl;
    public String stepInputDescription;
    public String userAnswer = "";
}
