/* Stand-in server, course module: its timetable rows only; /mobile/getCourseTableByClaId and ByTeaId are FrameModule's. */
package com.evvozo.stubserver;

class CourseModule {
    CourseModule(StubServer s) {
        s.runSql("course.sql");
    }
}
