/*
 * Declares four no-argument step callbacks; no order among them is enforced here.
 */
package app.flow;

public interface StepHandler {

	public void stepOne ();

	public void stepTwo ();

	public void stepThree ();

	public void stepFour ();

}
