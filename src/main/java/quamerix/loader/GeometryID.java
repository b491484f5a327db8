package quamerix.loader;

/**
 * GeometryID is the key thing that also moves between the layers, containing
 * enough info to identify the thing. Implementations can include event file name,
 * DB ID or whatever else identifies the thing
 */

public abstract class GeometryID extends ID {

}
