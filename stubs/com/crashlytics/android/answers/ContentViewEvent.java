/* Stand-in for Crashlytics Answers' content view event (see Answers). */
package com.crashlytics.android.answers;

/**
 * Keeps only name, type and id for the Answers log; the real event also takes custom attributes.
 */
public class ContentViewEvent {
    String name, type, id;

    public ContentViewEvent putContentName(String name) {
        this.name = name;
        return this;
    }

    public ContentViewEvent putContentType(String type) {
        this.type = type;
        return this;
    }

    public ContentViewEvent putContentId(String id) {
        this.id = id;
        return this;
    }
}
