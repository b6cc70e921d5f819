package app.web.client

import app.util.TaskViewModel

/**
 * 用户任务相关
 */
class UserGoldHost : TaskViewModel()
