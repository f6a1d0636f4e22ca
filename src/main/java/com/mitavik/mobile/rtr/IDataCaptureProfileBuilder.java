package com.mitavik.mobile.rtr;

/** The configuration builder for the data capture profile. */
public interface IDataCaptureProfileBuilder {

	/** The Profile builder's exception thrown by {@link IDataCaptureProfileBuilder#checkAndApply()} in case of errors in profile configuration. */
	public final static class ProfileCheckException extends RuntimeException {

		/**
		 * This is unchecked, so checkAndApply callers are not forced to catch it. The constructors
		 * are package-private, so only this package creates it.
		 */
		ProfileCheckException() {
			super();
		}

		ProfileCheckException(String message) {
			super(message);
		}

		ProfileCheckException(Throwable cause) {
			super(cause);
		}
	}

	/** The method sets the languages that are looked for in the in-document text.
	 *
	 * @param language The recognition languages.
	 * @return the same instance of the data capture profile builder for chained method calls.
    */
	public IDataCaptureProfileBuilder setRecognitionLanguage(Language... language);

	/** The method adds a capture scheme to the profile's set of capture schemes. */
	public IDataCaptureProfileBuilder.ISchemeBuilder addScheme(String name);

	/** The method checks the configuration and applies it. If the configuration is not correct,
	 * it throws the exception ProfileCheckException with a related message.
	 *
	 * @throws ProfileCheckException indicates profile building errors.
	 */
	public void checkAndApply() throws ProfileCheckException;

	/** The scheme builder constructs a data capture scheme, which is filled with
	 * top level fields.
	 */
	public interface ISchemeBuilder {

		/** The method adds a field to the collection of the scheme's fields.
		 * 
		 * @param name the name of the field being created
		 * @return the builder of the field.
		 */
		public IFieldBuilder addField(String name);
		
		/** The method assigns an arbitrary name to the scheme. */
		public ISchemeBuilder setName(String value);
	}

	/** The field builder constructs the text field of a scheme.
	 */
	public interface IFieldBuilder {

		/** The method assigns a callback that validates the field text.
		 *
		 * @param onValidate the callback that validates the text mapped to the field
		 * @return the same field builder.
		 */
		public IFieldBuilder setOnValidate(IDataCaptureProfileBuilder.Predicate<String> onValidate);

		/** The method assigns the field the pattern of text the field is to match.
		 *
		 * @param regex the regular expression taken as the pattern to match the field text.
		 * @return the same field builder.
		 */
		public IFieldBuilder setRegEx(String regex);
		
		/** The method assigns the field a custom name.
		 * 
		 * @param name the user defined name of the field
		 * @return the same field builder.
		 */
		public IFieldBuilder setName(String name);
	}
	

	/** A callback function that may be used as a filter that applies to certain text field.
	 */
	public interface Predicate<T> {

		/**
		 * Returns true when the value passes. Used through setOnValidate to accept or reject text
		 * mapped to a field.
		 */
		public boolean test(T parameter);
	}

}
