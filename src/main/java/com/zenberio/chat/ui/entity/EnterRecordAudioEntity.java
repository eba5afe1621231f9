/*
 * Carries a single SourceType. AUDIO_FEED is the only value, and sourceType is null until
 * setSourceType runs.
 */
package com.zenberio.chat.ui.entity;

/**
 * Where a voice recording goes once it stops.
 */
public class EnterRecordAudioEntity {

    public enum SourceType {
        AUDIO_FEED
    }

    private SourceType sourceType;

    public SourceType getSourceType() {
        return sourceType;
    }

    public void setSourceType(SourceType sourceType) {
        this.sourceType = sourceType;
    }
}
