/*
 * Holds an ad's tracking URLs, grouped by event type, and moves them between three forms: the
 * ad-call JSON object, an Android Parcel, and an EventTrackerContainer keyed by AdTrackingEvent.
 * parse builds each event's list through parseTrackers, toJson writes the lists back as arrays of
 * url objects, and writeToParcel with CREATOR carries them across a Parcel. The sixteen lists
 * appear in one fixed order in the constructor, trackerMap, toJson, writeToParcel and CREATOR. The
 * Parcel form depends on writeToParcel and CREATOR keeping that order identical, so adding or
 * reordering a list means editing all of these places together.
 */
package com.naver.gfpsdk.internal.services.adcall

import android.os.Parcel
import android.os.Parcelable
import com.naver.gfpsdk.internal.EventTrackerContainer
import com.naver.gfpsdk.internal.NonProgressEventTracker
import json.JsonModelParser as JsonParser
import annotations.DataModel as ParcelableModel
import org.json.JSONArray
import org.json.JSONObject
import kotlin.jvm.JvmStatic

/**
 * Each constructor list holds the trackers for one event type, and an empty list means no trackers
 * for that event. Because it is a data class, equals, hashCode and copy cover only these sixteen
 * lists and not trackerMap.
 */
@ParcelableModel
data class EventTracking(
    val ackImpressions: List<NonProgressEventTracker>,
    val clicks: List<NonProgressEventTracker>,
    val completions: List<NonProgressEventTracker>,
    val mute: List<NonProgressEventTracker>,
    val attached: List<NonProgressEventTracker>,
    val renderedImpressions: List<NonProgressEventTracker>,
    val viewableImpressions: List<NonProgressEventTracker>,
    val loadErrors: List<NonProgressEventTracker>,
    val startErrors: List<NonProgressEventTracker>,
    val lazyRenderMediaFailed: List<NonProgressEventTracker>,
    val closed: List<NonProgressEventTracker>,
    val vImp1px: List<NonProgressEventTracker>,
    val vImp100: List<NonProgressEventTracker>,
    val vImp100p: List<NonProgressEventTracker>,
    val bounce: List<NonProgressEventTracker>,
    val priv: List<NonProgressEventTracker>
) : Parcelable {
    // Trackers grouped by their event type.
    val trackerMap = EventTrackerContainer().apply {
        // The container is filled once, when the object is constructed, from the lists passed in.
        // copy() runs the constructor again, so a copy gets a fresh container built from its own
        // lists.
        addTrackers(AdTrackingEvent.ACK_IMPRESSION, ackImpressions)
        addTrackers(AdTrackingEvent.CLICKED, clicks)
        addTrackers(AdTrackingEvent.COMPLETED, completions)
        addTrackers(AdTrackingEvent.MUTED, mute)
        addTrackers(AdTrackingEvent.ATTACHED, attached)
        addTrackers(AdTrackingEvent.RENDERED_IMPRESSION, renderedImpressions)
        addTrackers(AdTrackingEvent.VIEWABLE_IMPRESSION, viewableImpressions)
        addTrackers(AdTrackingEvent.LOAD_ERROR, loadErrors)
        addTrackers(AdTrackingEvent.START_ERROR, startErrors)
        addTrackers(AdTrackingEvent.LAZY_RENDER_MEDIA_FAILED, lazyRenderMediaFailed)
        addTrackers(AdTrackingEvent.CLOSED, closed)
        addTrackers(AdTrackingEvent.V_IMP_1PX, vImp1px)
        addTrackers(AdTrackingEvent.V_IMP_100, vImp100)
        addTrackers(AdTrackingEvent.V_IMP_100P, vImp100p)
        addTrackers(AdTrackingEvent.BOUNCE, bounce)
        addTrackers(AdTrackingEvent.PRIV, priv)
    }

    /**
     * Writes one key per event type, using AdTrackingEvent.key. An empty list still writes an
     * empty array rather than leaving the key out. The tracker's second constructor argument,
     * which parseTrackers takes from the event's oneTime flag, is not written, so parse derives it
     * again from the event type.
     */
    fun toJson(): JSONObject {
        return JSONObject().apply {
            putTrackers(this, AdTrackingEvent.ACK_IMPRESSION, ackImpressions)
            putTrackers(this, AdTrackingEvent.CLICKED, clicks)
            putTrackers(this, AdTrackingEvent.COMPLETED, completions)
            putTrackers(this, AdTrackingEvent.MUTED, mute)
            putTrackers(this, AdTrackingEvent.ATTACHED, attached)
            putTrackers(this, AdTrackingEvent.RENDERED_IMPRESSION, renderedImpressions)
            putTrackers(this, AdTrackingEvent.VIEWABLE_IMPRESSION, viewableImpressions)
            putTrackers(this, AdTrackingEvent.LOAD_ERROR, loadErrors)
            putTrackers(this, AdTrackingEvent.START_ERROR, startErrors)
            putTrackers(this, AdTrackingEvent.LAZY_RENDER_MEDIA_FAILED, lazyRenderMediaFailed)
            putTrackers(this, AdTrackingEvent.CLOSED, closed)
            putTrackers(this, AdTrackingEvent.V_IMP_1PX, vImp1px)
            putTrackers(this, AdTrackingEvent.V_IMP_100, vImp100)
            putTrackers(this, AdTrackingEvent.V_IMP_100P, vImp100p)
            putTrackers(this, AdTrackingEvent.BOUNCE, bounce)
            putTrackers(this, AdTrackingEvent.PRIV, priv)
        }
    }

    fun putTrackers(
        json: JSONObject,
        eventType: AdTrackingEvent,
        trackers: List<NonProgressEventTracker>
    ) {
        val jsonArray = trackers.toJsonArray()
        // JSONObject.put replaces any value already stored under the same key, so if two event
        // types shared a key, only the list written later would remain.
        json.put(eventType.key, jsonArray)
    }

    /**
     * Keeps list order and writes only the uri of each tracker. For example, two trackers with
     * uris a and b become [{"url":"a"},{"url":"b"}].
     */
    fun List<NonProgressEventTracker>.toJsonArray(): JSONArray {
        return map { tracker ->
            JSONObject().apply { put(KEY_URL, tracker.uri) }
        }.let { JSONArray(it) }
    }

    /**
     * Zero tells the Parcelable machinery that the flattened form holds no special objects such as
     * file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each list is written as its size followed by that many tracker records, in constructor
     * order. For example, if clicks holds two trackers, the int 2 is written, then two records
     * through NonProgressEventTracker.writeToParcel. CREATOR relies on exactly this sequence to
     * know where each list ends.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeInt(ackImpressions.size)
            ackImpressions.forEach { it.writeToParcel(this, flags) }

            writeInt(clicks.size)
            clicks.forEach { it.writeToParcel(this, flags) }

            writeInt(completions.size)
            completions.forEach { it.writeToParcel(this, flags) }

            writeInt(mute.size)
            mute.forEach { it.writeToParcel(this, flags) }

            writeInt(attached.size)
            attached.forEach { it.writeToParcel(this, flags) }

            writeInt(renderedImpressions.size)
            renderedImpressions.forEach { it.writeToParcel(this, flags) }

            writeInt(viewableImpressions.size)
            viewableImpressions.forEach { it.writeToParcel(this, flags) }

            writeInt(loadErrors.size)
            loadErrors.forEach { it.writeToParcel(this, flags) }

            writeInt(startErrors.size)
            startErrors.forEach { it.writeToParcel(this, flags) }

            writeInt(lazyRenderMediaFailed.size)
            lazyRenderMediaFailed.forEach { it.writeToParcel(this, flags) }

            writeInt(closed.size)
            closed.forEach { it.writeToParcel(this, flags) }

            writeInt(vImp1px.size)
            vImp1px.forEach { it.writeToParcel(this, flags) }

            writeInt(vImp100.size)
            vImp100.forEach { it.writeToParcel(this, flags) }

            writeInt(vImp100p.size)
            vImp100p.forEach { it.writeToParcel(this, flags) }

            writeInt(bounce.size)
            bounce.forEach { it.writeToParcel(this, flags) }

            writeInt(priv.size)
            priv.forEach { it.writeToParcel(this, flags) }
        }
    }

    /**
     * The companion serves as the type's JSON parser and also holds the Parcelable creator.
     */
    companion object : JsonParser<EventTracking?> {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EventTracking> {
            // Kotlin evaluates constructor arguments left to right, so the sixteen blocks read the
            // parcel in the same order writeToParcel wrote it. Each block reads a count and then
            // that many trackers. If the orders drift apart, counts and records get read into the
            // wrong lists or are misread entirely.
            override fun createFromParcel(parcel: Parcel): EventTracking {
                return parcel.run {
                    EventTracking(
                        ArrayList<NonProgressEventTracker>().apply {
                            repeat(readInt()) {
                                // Inside apply, this is the ArrayList, so this@run is needed to
                                // pass the Parcel to the tracker creator.
                                add(NonProgressEventTracker.CREATOR.createFromParcel(this@run))
                            }
                        },
                        ArrayList<NonProgressEventTracker>().apply {
                            repeat(readInt()) {
                                add(NonProgressEventTracker.CREATOR.createFromParcel(this@run))
                            }
                        },
                        ArrayList<NonProgressEventTracker>().apply {
                            repeat(readInt()) {
                                add(NonProgressEventTracker.CREATOR.createFromParcel(this@run))
                            }
                        },
                        ArrayList<NonProgressEventTracker>().apply {
                            repeat(readInt()) {
                                add(NonProgressEventTracker.CREATOR.createFromParcel(this@run))
                            }
                        },
                        ArrayList<NonProgressEventTracker>().apply {
                            repeat(readInt()) {
                                add(NonProgressEventTracker.CREATOR.createFromParcel(this@run))
                            }
                        },
                        ArrayList<NonProgressEventTracker>().apply {
                            repeat(readInt()) {
                                add(NonProgressEventTracker.CREATOR.createFromParcel(this@run))
                            }
                        },
                        ArrayList<NonProgressEventTracker>().apply {
                            repeat(readInt()) {
                                add(NonProgressEventTracker.CREATOR.createFromParcel(this@run))
                            }
                        },
                        ArrayList<NonProgressEventTracker>().apply {
                            repeat(readInt()) {
                                add(NonProgressEventTracker.CREATOR.createFromParcel(this@run))
                            }
                        },
                        ArrayList<NonProgressEventTracker>().apply {
                            repeat(readInt()) {
                                add(NonProgressEventTracker.CREATOR.createFromParcel(this@run))
                            }
                        },
                        ArrayList<NonProgressEventTracker>().apply {
                            repeat(readInt()) {
                                add(NonProgressEventTracker.CREATOR.createFromParcel(this@run))
                            }
                        },
                        ArrayList<NonProgressEventTracker>().apply {
                            repeat(readInt()) {
                                add(NonProgressEventTracker.CREATOR.createFromParcel(this@run))
                            }
                        },
                        ArrayList<NonProgressEventTracker>().apply {
                            repeat(readInt()) {
                                add(NonProgressEventTracker.CREATOR.createFromParcel(this@run))
                            }
                        },
                        ArrayList<NonProgressEventTracker>().apply {
                            repeat(readInt()) {
                                add(NonProgressEventTracker.CREATOR.createFromParcel(this@run))
                            }
                        },
                        ArrayList<NonProgressEventTracker>().apply {
                            repeat(readInt()) {
                                add(NonProgressEventTracker.CREATOR.createFromParcel(this@run))
                            }
                        },
                        ArrayList<NonProgressEventTracker>().apply {
                            repeat(readInt()) {
                                add(NonProgressEventTracker.CREATOR.createFromParcel(this@run))
                            }
                        },
                        ArrayList<NonProgressEventTracker>().apply {
                            repeat(readInt()) {
                                add(NonProgressEventTracker.CREATOR.createFromParcel(this@run))
                            }
                        }
                    )
                }
            }

            // Required by Parcelable.Creator. It returns an array of the requested size with every
            // slot null.
            override fun newArray(size: Int): Array<EventTracking?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * The single key read and written inside each tracker object, shared by toJson and
         * parseTrackers.
         */
        const val KEY_URL = "url"

        @JvmStatic
        override fun parse(json: JSONObject?): EventTracking? {
            return if (json == null) {
                null
            } else {
                runCatching {
                    EventTracking(
                        parseTrackers(json, AdTrackingEvent.ACK_IMPRESSION),
                        parseTrackers(json, AdTrackingEvent.CLICKED),
                        parseTrackers(json, AdTrackingEvent.COMPLETED),
                        parseTrackers(json, AdTrackingEvent.MUTED),
                        parseTrackers(json, AdTrackingEvent.ATTACHED),
                        parseTrackers(json, AdTrackingEvent.RENDERED_IMPRESSION),
                        parseTrackers(json, AdTrackingEvent.VIEWABLE_IMPRESSION),
                        parseTrackers(json, AdTrackingEvent.LOAD_ERROR),
                        parseTrackers(json, AdTrackingEvent.START_ERROR),
                        parseTrackers(json, AdTrackingEvent.LAZY_RENDER_MEDIA_FAILED),
                        parseTrackers(json, AdTrackingEvent.CLOSED),
                        parseTrackers(json, AdTrackingEvent.V_IMP_1PX),
                        parseTrackers(json, AdTrackingEvent.V_IMP_100),
                        parseTrackers(json, AdTrackingEvent.V_IMP_100P),
                        parseTrackers(json, AdTrackingEvent.BOUNCE),
                        parseTrackers(json, AdTrackingEvent.PRIV)
                    )
                }.getOrNull()
            }
        }

        /**
         * optJSONArray yields null when the key is missing or its value is not an array, and
         * mapJSONObjects receives that value as it is. Each object in the array becomes one
         * tracker whose second argument is the event's oneTime flag. For example, an array of two
         * url objects under CLICKED gives two trackers, both using CLICKED's oneTime value. A
         * tracker object with no url key still produces a tracker, holding optString's fallback
         * value.
         */
        fun parseTrackers(
            json: JSONObject,
            eventTrackingType: AdTrackingEvent
        ): List<NonProgressEventTracker> {
            return json.optJSONArray(eventTrackingType.key).mapJSONObjects { trackerJson ->
                NonProgressEventTracker(
                    trackerJson.optString(KEY_URL),
                    eventTrackingType.oneTime
                )
            }
        }
    }
}
