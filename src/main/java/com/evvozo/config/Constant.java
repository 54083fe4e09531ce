/*
 * Collects in one holder the base addresses of a school management server and the relative request
 * paths of its mobile web interface. The paths cover login, exams, homework, leave, repairs,
 * meeting rooms, vehicles, office documents, evaluations and procurement. Every path starts with a
 * slash and carries no host, and both host strings end without a slash, so joining a host and a
 * path by plain string concatenation gives exactly one separator. Paths are grouped by module
 * under server prefixes such as /mobile, /mobileLeave, /homework, /repairs, /grow, /appr, /mexam,
 * /stupay, /paywebservice, /onLineTest and /base. Almost every member is a public static final
 * literal, so it never changes at runtime and needs no call order. The two hosts and the two
 * organization paths at the end are static but not final, so any code may replace them while the
 * program runs.
 */
package com.evvozo.config;

/**
 * Holds only static fields and no instance members, so callers use it through the class name. It
 * declares no constructor, so the implicit public one still lets code create instances that carry
 * nothing. Some paths appear under two names: "/mobile/getStuClass" is both GET_STU_CLASS and
 * STUCLASSNAME, and editing one leaves the other unchanged.
 */
public class Constant {

	/** 真实域名 */
	public static String REAL_HOST = "http://203.0.113.10:8090";

	/** 虚拟域名 */
	public static String ABSTRACT_HOST = "http://school.example/SCHOOL";

	// ---------------------------通用接口----------------------------------

	// 1.login类
	/** 登录 */
	public static final String LOGIN_URL = "/mobile/login";

	/** 获取我的组织结构信息 */
	public static final String MYORG = "/mobile/myorg";
	/** 获取我的老师和班级 */
	public static final String GETMYTEACHER = "/mobile/myTeacher";

	// 2.面板类
	/** 用户角色 */
	public static final String USER_ROLE_URL = "/mobile/userRole";
	/** 学生状态(在校、休学、毕业、离校) */
	public static final String STUDENTINFO = "/mobile/StudentInfo";
	/** 获取考试或通知 */
	public static final String NOTICES_OR_EXAMS = "/mobile/getEandO";
	/** 消息通知列表 */
	public static final String NOTICE_LIST_URL = "/mobile/notice";
	/** 根据通知id获取通知附件 */
	public static final String NOTICE_OPTION_DETAIL_URL = "/mobile/getFilesByNoticeId";
	/** 考试列表 */
	public static final String EXAM_LISTINFO_URL = "/mobile/examInfoListByUserId";
	/** 获取我的部门列表 */
	public static final String FIND_TEA_DEPT = "/mobileLeave/mGetMyOrgList";

	// 3.考试相关
	/** 获取考试详情 */
	public static final String EXAM_INFO_URL = "/mobile/examInfoDetail";
	/** 考场列表 */
	public static final String EXAM_AREA_URL = "/mobile/examAreaList";
	/** 考试科目列表 */
	public static final String EXAM_SUBJECT_URL = "/mobile/examSubjectList";
	/** 考试时间 */
	public static final String EXAM_TIME_URL = "/mobile/examTime";
	/** 成绩查询 */
	public static final String EXAM_RESULT_URL = "/mobile/examResult";
	/** 成绩分析 */
	public static final String EXAM_RESULT1_URL = "/mobile/examResult1";
	/** 添加成绩 */
	public static final String EXAM_RESULT_ADD_URL = "/mobile/addExamResult";
	/** 查询提交过的班级 */
	public static final String EXAM_LISTINFO_BYSITE_URL = "/mobile/examInfoListBySiteId";
	/** 获取考试名称列表 */
	public static final String GET_EXAM_NAME_LIST = "/mobile/examNameList";
	/** 查询学年学期 */
	public static final String Tea_yearId = "/mobile/GetYearList";
	/** 查询方案类别下拉数据 */
	public static final String Tea_PlanList = "/mobile/getTeaPlanList";
	/** 查询考评细则规则列表 */
	public static final String Tea_Rule_List = "/mobile/getStuApprRuleList";

	// 4.作业相关
	/** 老师作业列表 */
	public static final String HOMEWORK_INFO = "/homework/getwclist";
	/** 发布作业 */
	public static final String TASK_NEW_TEA = "/homework/addhw";
	/** 作业照片上传 */
	public static final String PHOTO_NEW_TEA = "/homework/upimg";
	/** 老师作业详情 */
	public static final String TASK_DETAIL_TEA = "/homework/getthw";
	/** 作业列表 */
	public static final String TASK_LIST_STU = "/homework/stuwork";
	/** 作业详情 */
	public static final String TASK_DETAIL_STU = "/homework/stuworkcom";

	// 5.综合查询
	/** 我的年级 */
	public static final String GRADE_URL = "/mobile/grade";

	/** 班级 */
	public static final String CLASS_URL = "/mobile/getHeadTeacherClassList";
	/** 我的老师 */
	public static final String CLASS_URL_TClicst = "/mobile/getTClist";
	/** 根据学年和班级获取学生列表 */
	public static final String CLASS_STUDENT = "/mobile/getStuListByYearClassId";
	/** 个人课程 */
	public static final String COURSE_SCHOOL_STUDENT = "/mobile/schoolCourse";
	/** 基础课程 */
	public static final String COURSE_SCHOOL_TEACH = "/mobile/schoolCourseTeach";
	/** 课程学生信息 */
	public static final String COURSESCHOOL_STU_INFO = "/mobile/course2StuInfo";
	/** 取消课程 */
	public static final String CANCEL_COURSE = "/mobile/cancelCourse";
	/** 班级课程 */
	public static final String CLASS_COURSE_URL = "/mobile/getCourseTableByClaId";
	/** 教师课程 */
	public static final String TEACHER_COURSE_URL = "/mobile/getCourseTableByTeaId";
	/** 职称查询 */
	public static final String TEACHER_STAGE_URL = "/mobile/teacherStage";
	/** 查询老师可以考的课程 */
	public static final String TEACHER_EXAM_COURSE_URL = "/mobile/teacherExamCourse";

	/** 查询体检信息 */
	public static final String TIJIAN = "/mobile/getExamineInfo";

	/** 查询老师 的考评信息 */
	public static final String Tea_All = "/mobile/getAssessByStuIdPId";

	/** 查询老师 的加减分信息 */
	public static final String Tea_SUZI = "/mobile/getAssessOtherByStuIdPIdNew";

	/** 查询老师的课时费用(查询老师担任班主任绩效奖金) */
	public static final String TEACHER_WAGE = "/mobile/teacherWage";

	// 6.其它信息
	/** 获取错误日志 */
	public static final String SEND_ERROR_MESSAGE = "/mobile/sendErrorMessage";
	/** 学生端考评（成长轨迹） */
	public static final String GROW_TO_STUDENT = "/mobile/androidStuGrow";
	/** 老师端考评（成长轨迹） */
	public static final String GROW_TO_TEACHER = "/mobile/androidTeaGrow";

	// 7.招生相关
	/** 获取招生学生姓名 */
	public static final String GET_STU_CLASS = "/mobile/getStuClass";


	// 8.教务模块
	/** 获取老师信息用于评教 */
	public static final String TEACH_EVALUATE_INFO = "/mobile/teacherEvaluateInfo";
	/** 老师提交评价 */
	public static final String COMMIT_COMMENT = "/mobile/teacherCommitEvaluate";
	/** 老师查看评课详情 */
	public static final String COMMIT_COMENT_INFO = "/mobile/teacherCommitEvaluateItem";
	/** 查看评价信息 */
	public static final String LOOKUP_COMMENT_INFO = "/mobile/lookEvaluateInfo";
	/** 更新评价状态 */
	public static final String UPDATE_EVALUATE_STATE = "/mobile/updateEvaluateState";
	/** 获取教师参与的具备评课的资格列表 */
	public static final String STU_EVALUATE_STATE = "/mobile/stuEvaluateState";
	/** 根据课程类型获取后台配置的学生教学评价问题 */
	public static final String STU_EVALUATE_PLAN = "/mobile/stuEvaluatePlan";
	/** 获取学生的教学评教 */
	public static final String STU_EVALUATE_INFO = "/mobile/stuEvaluateInfo";
	/** 学生提交教学评价 */
	public static final String STU_EVALUATE_COMMIT = "/mobile/stuEvaluateCommit";
	/** 获取学生可以评价的老师 */
	public static final String STU_EVALUATE_TEACHERS = "/mobile/stuEvaluateTeachers";

	// 10.招生相关
	/** 获取所有班主任信息（只取老师名字跟id） */
	public static final String GET_ALL_TEACHERS = "/onLineTest/myTeacher";
	/** 获取所有年级信息 */
	public static final String GET_ALL_GRADE = "/mobile/getGraedInfo";
	/** 获取所有班级信息 */
	public static final String GET_ALL_CLASS = "/mobile/getClassInfo";
	/** 是否在欠费名单中 */
	public static final String IS_STU_ARREARS = "/stupay/stuPayList";
	/** 获取学生基本信息 */
	public static final String STUCLASSNAME="/mobile/getStuClass";
	/**获取我的课程 */
	public static final String MY_COURSE_FOR_STUDENT="/mobile/myCourseForStudent";
	/**
	 * As a static final String set from a literal, this is a constant expression, so it can also
	 * serve as a switch case label or an annotation value. Its path differs from the assessment
	 * lookups elsewhere in the class, such as "/mobile/getAssessListByStuId", so the two are not
	 * interchangeable.
	 */
	public static final String MY_ASSESSMENT_INFO="/mobile/myAssessmentInfo";
	/**
	 * The path "/mobile/getStudentClassInfo" is a different endpoint from "/mobile/getStuClass",
	 * which GET_STU_CLASS and STUCLASSNAME use. Swapping one constant for another here sends the
	 * request to another server handler.
	 */
	public static final String STUDENT_CLASS_INFO="/mobile/getStudentClassInfo";
	/**查询学生是否存在，并返回学生Id*/
	public static final String IS_USERACCOUNT_EXIST="/mobile/isUserAccountExist";
	/** 查询学生基本信息 */
	public static final String GET_STU_INFO="/mobile/getStuInfo";
	/** 修改用户使用的手机号码或者手机绑定*/
	public static final String PERSONAL_SETTING="/mobile/personalSetting";
	/** 判断是否为原密码 */
	public static final String IS_OLD_PWD="/mobile/isOldPwd";
	/** 重置登录密码 */
	public static final String RESET_LOGIN_PWD="/mobile/resetLoginPwd";
	/** 根据老师或者学生的用户id号重置密码 */
	public static final String RESET_PWD="/mobile/resetPwdByUserId";
	/** 根据条件查询学生信息 */
	public static final String QUERY_STU_INFO="/mobile/getStuInfoByCondition";
	/** 检查当前老师是否是学校领导 */
	public static final String USER_ROLE_Admin="/mobile/getAdminRole";
	/** 查询缴费情况*/
	public static final String QUERY_PAY_INFO="/paywebservice/getStuPayweb";
	/** 查询身份证是否录取*/
	public static final String GET_STU_ISLQ="/mobile/getStuIsLq";
	/**存储学生信息（中间表）*/
	public static final String SAVE_MIDDLE_STUINFO= "/mobile/saveMiddleStuInfo";
	/**查询准考证*/
	public static final String QUERY_ADMISSION_CARD= "/mobile/queryAdmissionCard";
	/** 获取免缴学费信息*/
	public static final String GETRXXZBYNF= "/mobile/getRxxzByNf";
	/** 检查版本 */
	public static final String UPDATE_VERSION = "/mobile/getMobileVersion";
    /**更新用户的头像*/
	public static final String UPDATE_USER_PHOTO="/mobile/updateUserPhoto";
	/**创建课程 */
	public static final String CREATE_ELECTIVE2STUDENTS="/mobile/createElective2students";
	/**检验考试科目 */
	public static final String KAOSHIMINGCHEN = "/mobile/getSubjectByOther";
	/**查询课程班级老师*/
	public static final String TEACHER_GetCouClassTeacher ="/mobile/GetCouClassTeacher";

	/**查询成绩接口*/
	public static final String CHENGJICHAXUNJIEGUO ="/mobile/ExamResultTGetResult";

	/** 获取组织机构树 */
	public static final String GET_TEACHER_DEPT = "/base/retrieveOrganizationTree";
	/**KAOSHIKEMU*/
	public static final String GET_SUBJECT_NAME = "/mobile/ExamResultTgetCourse";
	/**banji */
	public static final String BANJI = "/mobile/ExamResultTGetClass";
	/**成绩录入*/
	public static final String CHENGJI = "/mobile/getStuEntryResult";
	/** 申请测试信息提交 */
	public static final String SAVE_STUCOURSE_SCORE="/mobile/saveStuCourseScore";
	/**
	 * Like its neighbours, this path sits directly under /mobile rather than a module prefix.
	 * Moving the score-entry handlers to another prefix would therefore mean editing this string
	 * together with SAVE_STUCOURSE_SCORE and the other ExamResult paths above it.
	 */
	public static final String GET_SUBSUBJECT="/mobile/getSubSubject";
	/** 公文收文转发接口 */
	public static final String PROCESSING_SUBMISSION = "/mobile/updateGwgl_dis_incoming";
	/**获取抬头列表*/
	public static final String FAWENLEIBIAO = "/mobile/gwgl_my_doc_dispatchData";

	
	/** 0.学生问卷添加  */
	public static final String QSBG_ADD = "/mobile/qsbg_add";
	/** 1.问卷我的申请  */
	public static final String List_Qsbg_Process = "/mobile/list_qsbg_process";
	/** 2.已完成问卷  */
	public static final String List_Qsbg_Processed = "/mobile/list_qsbg_processed";
	/** 3.问卷共享列表  */
	public static final String List_Qsbg_Share = "/mobile/list_qsbg_share";
	/** 4.已结束问卷列表  */
	public static final String List_Qsbg_Complete = "/mobile/list_qsbg_complete";
	/** 问卷申请表单获取 */
	public static final String Asbg_Detail = "/mobile/qsbg_detail";
	/** 向问卷提交提交意见  */
	public static final String Approval_Report = "/mobile/qsbg_update";
	/** 学生信息完善（添加志愿填报）  */
	public static final String COMMIT_STU_INFO = "/mobile/newStuPerfectJson";
	/** 教师信息填写（职称评定）  */
	public static final String COMMIT_TEACHER_INFO = "/mobile/createTeacherInfoJson";

//	===========================摄影设备申请===================================
	/** 添加摄影设备申请 */
	public static final String SHOOT_ADD_ALTER = "/mobile/addPhotographDeviceApply";
	/** 审核摄影设备申请 */
	public static final String AUDIT_DATA="/mobile/updatePhotographDeviceApply";
	/** 取消摄影设备申请 */
	public static final String CANCEL_SHOOT_RECORD = "/mobile/deletePhotographDeviceApply";
	/** 摄影设备申请列表 */
	public static final String CHECK_LOOK_LIST = "/mobile/photographDeviceApplyData";
	/** 摄影设备申请详情 */
	public static final String CHECK_SHOOT_DETAILS = "/mobile/show_detailPhotographDeviceApply";
	/** 摄影设备列表 */
	public static final String CHECK_SHOOT_FACILITY = "/mobile/photographDeviceRequestData";
	
//	===========================故障相关===================================
	/** 提交故障 */
	public static final String COMMIT_TASK = "/repairs/createJSON";
	/** 获取故障类型 */
	public static final String GET_TASK_TYPE = "/repairs/findEngJSON";
	/** 获取故障地点 */
	public static final String GET_TASK_EREA = "/repairs/findTaskArea";
	/** 获取待办任务数量 */
	public static final String GET_TASK_NUM = "/repairs/engineerDataAuto";
	/** 上传图片 */
	public static final String UPLOAD_IMAGE_REPAIR = "/repairs/uploadAndroid";
	/** 获取我的故障 */
	public static final String MY_NEWTASKS = "/repairs/MyTaskData";
	/** 获取图片地址 */
	public static final String LOAD_IMAGE_REPAIR = "/repairs/queryLog";
	/** 修改状态 */
	public static final String CHANGE_TASK_STATE = "/repairs/updateRep";
	/** 获取维修部门 */
	public static final String QUERY_REPAIR_DEPARTMENT = "/repairs/jsonEngineer";
	/** 根据 feedbackId 反馈表ID 获取反馈详情 */
	public static final String SHOW_FEED_BACK_DETAIL = "/repairs/queryFeedBack";
	/** 维修任务详细信息 */
	public static final String TASK_COUNT = "/repairs/manStatisics";
	/** 维修任务通知 今日出勤 月出勤 */
	public static final String TASK_INFO = "/repairs/infoSource";
	/** 新任务 */
	public static final String REPAIR_NEWTASKS = "/repairs/dataSource";
	/** 管理新任务 */
	public static final String REPAIR_ADMIN_TASKS = "/repairs/manSource";
	/** 提交反馈 */
	public static final String ADD_FEED_BACK = "/repairs/addFeedbackForMobile";
	
	
//	=========================购物相关=============================
			/** 领用审核 */
			public static final String GET_APPLY_GET_REVIEW = "/mobile/bgypDispensePlanDataAudit";
			/** 查看我的领用申请 */
			public static final String GET_MY_APPLY_GET_DETAIL = "/mobile/bgypDispensePlanInfo";
			/** 查看领用申请 */
			public static final String GET_MY_APPLY_GET = "/mobile/bgypDispensePlanData";
			/** 查看我的购买申请 */
			public static final String GET_MY_APPLY_BUY_DETAIL = "/mobile/bgypPurchaseInfoInfo";
			/** 查看购买申请 */
			public static final String GET_MY_APPLY_BUY = "/mobile/bgypPurchaseInfoData";
			/** 购买审核 */
			public static final String GET_APPLY_BUY_REVIEW = "/mobile/bgypPurchaseInfoDataAudit";
			/** 购买审核通过 */
			public static final String GET_APPLY_BUY_REVIEW_YES = "/mobile/submitAuditAgree";
			/** 购买审核未通过 */
			public static final String GET_APPLY_BUY_REVIEW_NO = "/mobile/submitAuditNoAgree";
			/** 领用审核通过 */
			public static final String GET_APPLY_GET_REVIEW_YES = "/mobile/submitAuditAgreePlan";
			/** 领用审核未通过 */
			public static final String GET_APPLY_GET_REVIEW_NO = "/mobile/submitAuditNoAgreePlan";     
			
            /**请假起草*/
            public static final String MADDLEAVE_URL = "/mobileLeave/mAddLeave"; 
            /**请假述假*/
            public static final String MADDLEAVE_URL_FILE = "/mobileLeave/mAddLeaveFile";
            /**销假*/
            public static final String UseExecution = "/mobileLeave/mUseExecution";
            /**我的销假*/
            public static final String MYLEAVE = "/mobileLeave/mGetLeaveTaskList";
            /**撤回*/
            public static final String RECALL = "/mobileLeave/mWithdrawLeave";
            /**审批*/
            public static final String LEADER_URL = "/mobileLeave/mUpdateLeaveSuggestion";  
            /**历史请假*/
            public static final String LEAVE_HISTORY = "/mobileLeave/mGetHistoryLeaveList";
            /**删除历史*/
            public static final String DELETE_LEAVE_HISTORY = "/mobileLeave/mDeleteLeave";
            /**判断领导类型*/
            public static final String LINGDAOTYPE = "/mobileLeave/mgetAuditRoot";
            /**领导请假*/
            public static final String MADDNOEXECUTIONLEAVE = "/mobileLeave/mAddNoExecutionLeave";
        
//          =============================办公模块===========================
            
//          我的待办
            public static final String DOUCMENT_PROCESS="/mobile/list_sw_process";

//          已办任务
            public static final String DOUCMENT_PROCESSED="/mobile/list_sw_processed";

//          分享的公文
            public static final String DOUCMENT_SW_SHARE="/mobile/list_sw_share";

//          我的公文
            public static final String DOUCMENT_SW_MINE="/mobile/list_sw_mine";

//          收文详情
            public static final String DOUCMENT_DETAIL="/mobile/sw_detail";

//    	收文详情页面
    		public static final String SHOUWEN_XIANGQIANGYEMIAN="/mobile/getSWDetail";
    		
//    		点击复核时返回的数据
    		public static final String SHOW_SHENHE="/mobile/getSWData";
    	
//    		公文提交关联内容
    		public static final String DOUCMENT_COMMIT_RELATION="/mobile/sw_update";

//    		公文提交共享给谁
    		public static final String DOUCMENT_COMMIT_SHARE="/mobile/share";

//    		催办
    		public static final String SNED_DOCUMENT_REMINDERS="/mobile/cuiban";
    		
//    		=============================收文绩效部分===========================
//          我的待办
            public static final String DOUCMENT_FW_PROCESS="/mobile/list_fw_process";

//          已办任务
            public static final String DOUCMENT_FW_PROCESSED="/mobile/list_fw_processed";

//          分享的公文
            public static final String GET_FW_SHARE_LIST="/mobile/list_fw_share";

//          我的公文
            public static final String GET_MY_FW_LIST="/mobile/list_fw_mine";
            
//          发文详情页面
            public static final String GET_FW_DETAIL="/mobile/fw_detail";
    		
//    		发文提交关联内容
    		public static final String COMMIT_FW_RELATION="/mobile/fw_update";

           /** 获取审批节点id */
    		public static final String GET_APPRID="/mobile/apprId";
//    		=============================招生部分===========================
    		/** 根据老师id 号 查询出 电话号码 */
    		public static final String GET_TEACHER_INFO = "/mobile/findTeacherInfo";
    		/** 根据id获取老师信息 */
    		public static final String GETTEACHER_INFOFORID = "/mobile/getTeacherInfo";
    		/** 获取字典下拉数据 */
    		public static final String GET_TECHNICAL = "/mobile/dictionaryCombo";
    		/** 获取参数 */
    		public static final String GET_Number_Department = "/mobile/getParameter";
    	
//            =============================大会议===========================
           /**会议室列表*/
            public static final String MEETINGLIST="/mobile/mettingRoomList";
           /**申请*/
            public static final String MEETINGADD="/mobile/addApply";
           /**我的申请*/ 
            public static final String MEETINGAPPLY="/mobile/myApplyList";
           /**待审批*/
            public static final String MEETINGAUDIT="/mobile/toApplyForReview";
           /**审核*/
            public static final String MEETINGAUDITS="/mobile/audit";
           /**参会人*/
            public static final String MEETINGPERSON="/mobile/getMeetingPersonList";
           /**会议通知*/
            public static final String MEETINGNOTICE="/mobile/myMeetingNoticeList";

//            =============================车辆管理===========================
           /**添加派车申请*/
            public static final String AddClglSend="/mobile/addClglSend";
           /**审核派车申请*/
            public static final String AuditClglSend="/mobile/auditClglSend";
           /**删除派车申请*/
            public static final String DeleteClglSend="/mobile/deleteClglSend";
           /**车辆信息*/
            public static final String ClgLCarsinfoData="/mobile/clglCarsinfoData";
           /**司机信息*/
            public static final String ClglDriverData="/mobile/clglDriverData";
           /**派车申请列表*/
            public static final String ClglSendData="/mobile/clglSendData";
           /**已审核派车列表*/
            public static final String ClglSendCheckedData="/mobile/clglSendCheckedData";
           /**还车列表*/
            public static final String ClglSendReturnData="/mobile/clglSendReturnData";
           /**更新派车状态*/
            public static final String UpdateClglSendState="/mobile/updateClglSendState";
           /**更新还车状态*/
            public static final String UpdateClglSendReturnState="/mobile/updateClglSendReturnState";
		
	
//	        =============================成长轨迹===========================
			/** 我的运行知识 */
			public static final String GROW_STUDENT_ELE = "/grow/myele";
			/**我的考试*/
			public static final String GROW_STUDENT_EXAM = "/grow/myexam";
            /**我的认证*/
			public static final String GROW_TEACHER_APPR = "/appr/getUserscoreForMobile";
            
//            =============================在线学习===========================
    		/** 获取待考评数量 */
    		public static final String APPRAISEN_NEED_COUNTNUM ="/mobile/appraisenNeedCountNum";
    		
    		/**获取人员列表 */
    		public static final String ACCESS_PERSONNEL ="/mobile/retrieveUserList";
    		/**获取部门数据 */
    		public static final String ACQUISITION_DEPARTMENT ="/mobile/orgdata";
    			/***
    		 * 学生端评分项接口
    		 */
    		public static final String Stu_Assess_ByPId ="/mobile/getAssessDetailByPId";
    		/**
    		 * 学生端素质分的明细项接口
    		 */
    		public static final String Stu_Quality_ByPId ="/mobile/getQualityDetailByPId";
    		
    		/**
    		 * 课程评价老师端
    		 */
    		public static final String GET_COURSE_EVALUATE_INFO ="/mobile/evaluateInfo";
    		
    		/**
    		 * 课程评价学生端
    		 */
    		public static final String COMMIT_COURSEEVALUATE ="/mobile/evaluateCourseCommit";
    		/**
    		 * 查询评分选项规则接口
    		 *
    		 */
    		public static final String Par_stu_comment ="/mobile/getStuApprPlanByFamily";
    		/**
    		 * 保存评分查询
    		 *
    		 */
    		public static final String Par_stu_Sumbit_comment ="/mobile/updateBaseAssess";
    		/**
    		 * 评分管理列表
    		 *
    		 */
    		public static final String Stu_my_comment ="/mobile/getStuApprPlanByperson";
    		/**
    		 * 评分管理保存
    		 *
    		 */
    		public static final String Stu_my_Sumbit_comment ="/mobile/saveBaseAssess";
    		/**
    		 * 我的评分接口
    		 */
    		public static final String Stu_My_Comment ="/mobile/getAssessListByStuId";
    		//查询考试结果
    		public static final String GetResultone ="/mexam/examresult";
    		/**
    		 * Shares the /mexam prefix with GetResultone and Getexambytid, while most paths in the
    		 * class use /mobile. Relocating that module on the server means changing all three
    		 * strings together.
    		 */
    		public static final String getstutxl ="/mexam/getstutxl";
    		//根据老师id查询考试
    		public static final String Getexambytid ="/mexam/getexambytid";

    		/**
    		 * Unlike the surrounding final constants, this field and the next are static but not
    		 * final. Any class can reassign them, and a reassignment changes the path for every
    		 * later reader. Because they are not constant expressions, they cannot be used as
    		 * switch case labels or annotation values.
    		 */
    		public static String GET_ORG_CHARGETREE = "/mobile/OrgTree";
    		/**
    		 * Uses the same /mobile/Org prefix as the field above but points at a separate
    		 * handler, "OrgUserList" rather than "OrgTree". Because it is also non-final, code
    		 * that needs to pick up a replacement value has to read the field each time it builds
    		 * a request instead of caching the string once.
    		 */
    		public static String GET_ORG_USERLIST = "/mobile/OrgUserList";
}
