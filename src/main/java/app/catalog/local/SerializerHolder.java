package app.catalog.local;

/**
 * Holder returning the serializer of {@link CatalogLocalData}.
 */
public final class SerializerHolder {
    /**
     * Returns the shared CatalogLocalDataSerializer.instance rather than building one per call.
     */
    public final L9.b_2 serializer() {
        return CatalogLocalDataSerializer.instance;
    }
}
