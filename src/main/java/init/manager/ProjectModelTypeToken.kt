/*
 * Gson type token that lets InitManager parse the project config into ProjectModel.
 */
package init.manager

import com.google.gson.reflect.TypeToken
import com.velberia.shiyou.omnisdk.core.manager.ProjectModel

class ProjectModelTypeToken : TypeToken<ProjectModel>()
