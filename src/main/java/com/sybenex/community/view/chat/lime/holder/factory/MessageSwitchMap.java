/*
 * Maps enum ordinals of ChatContinuity.ContinuityType and LimeMessage.TranslationState to small
 * case numbers, so a switch can branch on a plain int. Each array is indexed by ordinal() and
 * holds 1, 2, 3 or 4 in the order the constants are listed. Any constant not assigned here keeps
 * the array default of 0.
 */
package com.sybenex.community.view.chat.lime.holder.factory;

import com.sybenex.community.data.lime.LimeMessage;
import com.sybenex.community.view.chat.lime.ChatContinuity;

// Ordinal lookup tables for switches over the continuity and translation enums.
public final class MessageSwitchMap {
    /**
     * The array is sized to the enum's constant count, so every ordinal is a valid index. For
     * example, MIDDLE maps to 3 whatever its ordinal is.
     */
    public static final int[] $SwitchMap$com$sybenex$community$view$chat$lime$ChatContinuity$ContinuityType = new int[ChatContinuity.ContinuityType.values().length];
    public static final int[] $SwitchMap$com$sybenex$community$data$lime$LimeMessage$TranslationState;

    static {
        $SwitchMap$com$sybenex$community$view$chat$lime$ChatContinuity$ContinuityType[ChatContinuity.ContinuityType.DEFAULT.ordinal()] = 1;
        $SwitchMap$com$sybenex$community$view$chat$lime$ChatContinuity$ContinuityType[ChatContinuity.ContinuityType.FIRST.ordinal()] = 2;
        $SwitchMap$com$sybenex$community$view$chat$lime$ChatContinuity$ContinuityType[ChatContinuity.ContinuityType.MIDDLE.ordinal()] = 3;
        $SwitchMap$com$sybenex$community$view$chat$lime$ChatContinuity$ContinuityType[ChatContinuity.ContinuityType.END.ordinal()] = 4;
        // Created in the static block before its three entries are written, so the final field is
        // assigned exactly once.
        $SwitchMap$com$sybenex$community$data$lime$LimeMessage$TranslationState = new int[LimeMessage.TranslationState.values().length];
        // TRANSLATED, INTRANSLATION and TRANSLATION_FAIL get 1 to 3; any other TranslationState
        // constant reads 0 and matches none of these numbers.
        $SwitchMap$com$sybenex$community$data$lime$LimeMessage$TranslationState[LimeMessage.TranslationState.TRANSLATED.ordinal()] = 1;
        $SwitchMap$com$sybenex$community$data$lime$LimeMessage$TranslationState[LimeMessage.TranslationState.INTRANSLATION.ordinal()] = 2;
        $SwitchMap$com$sybenex$community$data$lime$LimeMessage$TranslationState[LimeMessage.TranslationState.TRANSLATION_FAIL.ordinal()] = 3;
    }
}
