package com.fendedex.model;

/**
 * Names shared by the achievement log, its replay and the server reports.
 */
final class Consts
{
    /**
     * An entry counts as done when the value stored under its log id equals this.
     */
    static final String STATE_DONE = "done";
    static final String GOOGLE_ACHIEVEMENT = "google";
    /**
     * The instruction values are stored as each log entry's type.
     */
    static final String INSTRUCTION_INCREMENT = "increment";
    static final String INSTRUCTION_REVEAL = "reveal";
    static final String INSTRUCTION_SUCCESS = "unlock";
    static final String INSTRUCTION_STEP = "setSteps";

    private Consts()
    {
    }

}
