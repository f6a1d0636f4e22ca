package app.lanrarex.event

/** A short hint the pronunciation evaluation layer shows over its page (e.g. the agreement choice saved). */
class PronEvalToastEvent(val text: CharSequence)
