/*
 * Supplies an empty abstract base class that implements Loader and adds no members of its own.
 */
package quamerix.loader;

public abstract class AbstractLoader implements Loader{

}
