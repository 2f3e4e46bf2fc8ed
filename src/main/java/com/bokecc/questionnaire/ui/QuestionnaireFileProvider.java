/*
 * Subclasses androidx FileProvider unchanged, giving this module its own provider class.
 */
package com.bokecc.questionnaire.ui;

import androidx.core.content.FileProvider;

public class QuestionnaireFileProvider extends FileProvider {
}
