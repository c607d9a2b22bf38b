package com.velmenex.android;

import androidx.core.content.FileProvider;

/**
 * bugly包FileProvider
 */
public class BuglyFileProvider extends FileProvider {
}
