package io.belrero.project2812.utils;

import androidx.core.content.FileProvider;

/**
 *  If you create your own custom implementation of FileProvider in the project
 *  you should use yours custom class in the AndroidManifest.xml instead of regular FileProvider.
 */
public class GenericFileProvider extends FileProvider {
}
