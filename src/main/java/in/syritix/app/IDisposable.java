/*
 * Contract for objects that release held resources through dispose().
 */
package in.syritix.app;

public interface IDisposable {
	public void dispose();
}
