package pl.selmelor.mojegotowanie.utils;

/**
 * An opaque token: a folio and its articles share one, and their setters accept only it.
 */
public final class ModificationKey
{
}
