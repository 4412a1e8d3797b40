/*
 * Declares an empty marker interface; implementing types gain no members from it.
 */
package app.activity.result;

public interface RequestMarker {

}
