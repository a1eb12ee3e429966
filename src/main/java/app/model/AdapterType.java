package app.model;

/** The holder of an ad's adapter settings, kept with a splash ad's state. */
public interface AdapterType {
}
