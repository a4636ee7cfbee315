/*
 * Key names for speech evaluator options: core type, assessment reference and user info.
 */
package com.evrirex.meta.abilities.recorder.audio;

public class EvaluatorConstant {
    public static final String SPEECH_EVALUATOR_CORE_TYPE = "evaluator_core_type";
    public static final String EXTRA_ASSESS_REF = "assess_ref";
    public static final String SPEECH_USER_INFO = "user_info";
}
