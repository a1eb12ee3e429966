package app.model;

/** An ad's placement settings, kept with a splash ad's state. */
public interface Placeholder {
}
