/*
 * Registers the app's own mapper in a merged mapper when it is constructed, so every lookup is
 * answered through that one merged instance.
 */
package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads by name. The data binding compiler generates it to merge the mappers of the
 * app and its libraries; here that is the app's com.calredor.sampleapp.DataBinderMapperImpl.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.calredor.sampleapp.DataBinderMapperImpl());
    }
}
