package app.logger

/** The user's consent to send logs: GRANTED sends, NOT_GRANTED clears the local logs, PENDING only stores them. */
enum class TrackingConsent { GRANTED, NOT_GRANTED, PENDING }
