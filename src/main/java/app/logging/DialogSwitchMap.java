package app.logging;

import prompt.PromptMode;

/**
 * Ordinal lookup table used by switch statements over {@link PromptMode}.
 */
final public class DialogSwitchMap {
    /**
     * Sized by values().length so every ordinal is a valid index; constants not listed stay 0, the
     * default branch.
     */
    public static final int[] $SwitchMap$prompt$PromptMode = new int[PromptMode.values().length];

    static {
        $SwitchMap$prompt$PromptMode[PromptMode.SILENT.ordinal()] = 1;
        $SwitchMap$prompt$PromptMode[PromptMode.DIALOG.ordinal()] = 2;
        $SwitchMap$prompt$PromptMode[PromptMode.NONE.ordinal()] = 3;
    }
}
