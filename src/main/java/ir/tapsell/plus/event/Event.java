/*
 * Assembles an error-report event together with its JSON shape, since each private field carries a
 * @SerializedName key such as event_id or server_name that Gson uses in place of the Java name. An
 * Event can only be created through the nested EventBuilder. Its chained setters fill builder
 * fields, and the private constructor then copies those fields one by one. Nested parts such as
 * Tags, Contexts, the exception values and the log message are built on their own and passed in as
 * finished objects, so the builder only holds references to them.
 */
package ir.tapsell.plus.event;

import com.google.gson.annotations.SerializedName;

import ir.tapsell.plus.event.breadcrumb.Breadcrumbs;
import ir.tapsell.plus.event.context.Contexts;
import ir.tapsell.plus.d0.d.event.ExceptionValues;
import ir.tapsell.plus.d0.d.message.LogMessage;
import ir.tapsell.plus.d0.d.sdk.SdkInfo;
import ir.tapsell.plus.d0.d.user.UserInfo;

import java.util.List;

/**
 * Fields are assigned only in the constructor below, so each value reflects the builder's state at
 * the moment build() ran; later builder calls do not change an Event that was already built.
 */
public class Event {
    @SerializedName(value = "event_id")
    private String eventId;
    @SerializedName(value = "timestamp")
    private String timestamp;
    @SerializedName(value = "platform")
    private String platform;
    @SerializedName(value = "level")
    private String level;
    @SerializedName(value = "logger")
    private String logger;
    @SerializedName(value = "transaction")
    private String transaction;
    @SerializedName(value = "server_name")
    private String serverName;
    @SerializedName(value = "release")
    private String release;
    @SerializedName(value = "dist")
    private String dist;
    @SerializedName(value = "tags")
    private Tags tags;
    @SerializedName(value = "environment")
    private String environment;
    @SerializedName(value = "modules")
    private List<?> modules;
    @SerializedName(value = "extra")
    private Extra extra;
    @SerializedName(value = "fingerprint")
    private List<String> fingerprint;
    @SerializedName(value = "exception")
    private ExceptionValues exception;
    @SerializedName(value = "message")
    private LogMessage message;
    @SerializedName(value = "breadcrumbs")
    private Breadcrumbs breadcrumbs;
    @SerializedName(value = "user")
    private UserInfo user;
    @SerializedName(value = "contexts")
    private Contexts contexts;
    @SerializedName(value = "sdk")
    private SdkInfo sdk;

    /**
     * Private, so EventBuilder.build() is the way to create one. It copies references, not
     * contents, so the Tags, Contexts and other nested objects are shared with the builder and
     * with any other Event built from the same builder.
     */
    private Event(EventBuilder eventBuilder) {
        this.eventId = eventBuilder.eventId;
        this.timestamp = eventBuilder.timestamp;
        this.platform = eventBuilder.platform;
        this.level = eventBuilder.level;
        this.logger = eventBuilder.logger;
        this.transaction = eventBuilder.transaction;
        this.serverName = eventBuilder.serverName;
        this.release = eventBuilder.release;
        this.dist = eventBuilder.dist;
        this.tags = eventBuilder.tags;
        this.environment = eventBuilder.environment;
        this.modules = eventBuilder.modules;
        // the builder's extra is read but not stored on the event
        Extra extra = eventBuilder.extra;
        this.fingerprint = eventBuilder.fingerprint;
        this.exception = eventBuilder.exception;
        this.message = eventBuilder.message;
        this.breadcrumbs = eventBuilder.breadcrumbs;
        this.user = eventBuilder.user;
        this.contexts = eventBuilder.contexts;
        this.sdk = eventBuilder.sdk;
    }

    /**
     * Mutable collector for Event values; each setter stores its argument and returns this so
     * calls can be chained, and calling a setter twice keeps only the last value. Every field here
     * is a reference type, so any field left unset stays null.
     */
    public static class EventBuilder {
        private String eventId;
        private String timestamp;
        private String platform;
        private String level;
        private String logger;
        private String transaction;
        private String serverName;
        private String release;
        private String dist;
        private Tags tags;
        private String environment;
        private List<?> modules;
        private Extra extra;
        private List<String> fingerprint;
        private ExceptionValues exception;
        private LogMessage message;
        private Breadcrumbs breadcrumbs;
        private UserInfo user;
        private Contexts contexts;
        private SdkInfo sdk;

        public EventBuilder() {
        }

        public EventBuilder tags(Tags tags) {
            this.tags = tags;
            return this;
        }

        public EventBuilder contexts(Contexts contexts) {
            this.contexts = contexts;
            return this;
        }

        public EventBuilder exception(ExceptionValues exception) {
            this.exception = exception;
            return this;
        }

        public EventBuilder message(LogMessage message) {
            this.message = message;
            return this;
        }

        public EventBuilder sdk(SdkInfo sdk) {
            this.sdk = sdk;
            return this;
        }

        /**
         * Stored as given; nothing here checks its format or that it is unique, so the caller
         * supplies the identifier.
         */
        public EventBuilder eventId(String eventId) {
            this.eventId = eventId;
            return this;
        }

        /**
         * May be called more than once; each call returns a new Event from the current builder
         * values. One builder can therefore act as a template, e.g. set tags and sdk once, then
         * change eventId and timestamp before each build().
         */
        public Event build() {
            return new Event(this);
        }

        /**
         * Free text; no fixed set of levels is enforced here.
         */
        public EventBuilder level(String level) {
            this.level = level;
            return this;
        }

        public EventBuilder platform(String platform) {
            this.platform = platform;
            return this;
        }

        /**
         * Kept as a String, so the caller picks and formats the time; nothing here parses or
         * validates it.
         */
        public EventBuilder timestamp(String timestamp) {
            this.timestamp = timestamp;
            return this;
        }
    }
}
