-- Exam module of the stand-in server: exam sessions, their timetables, exam places (rooms with
-- invigilators), the students' registrations (ticket, room, seat) and the scores entered per course.
create table exam_sessions (id varchar(64) primary key, name varchar(100), releaseState varchar(4), gradeId varchar(64),
  schoolId varchar(64), startTime varchar(20), endTime varchar(20), address varchar(100));
create table exam_times (id varchar(64) primary key, examId varchar(64), gradeId varchar(64), course varchar(40),
  courseCode varchar(20), time varchar(20), stime varchar(20), etime varchar(20));
create table exam_places (id varchar(64) primary key, examId varchar(64), gradeId varchar(64), placeName varchar(100),
  roomName varchar(100), address varchar(100), teacher1 varchar(100), teacher2 varchar(100));
create table exam_registrations (id varchar(64) primary key, userId varchar(64), examId varchar(64), placeId varchar(64),
  zkzh varchar(40), zwh varchar(10));
create table exam_results (id varchar(64) primary key, infoid varchar(64), courseName varchar(40), fraction varchar(20),
  fractionz varchar(20), fractionk varchar(20), type varchar(10));

insert into exam_sessions values
  ('en1', '2024期中考试', '是', 'grd1', 'sch1', '2024-04-20', '2024-04-21', '教学楼A'),
  ('en2', '2024期末考试', '是', 'grd1', 'sch1', '2024-07-01', '2024-07-02', '教学楼B'),
  ('en3', '2025期中考试', '否', 'grd1', 'sch1', '2025-04-20', '2025-04-21', '教学楼A');
insert into exam_times values
  ('et11', 'en1', 'grd1', '语文', 'yw', '2024-04-20', '2024-04-20 08:00', '2024-04-20 10:30'),
  ('et12', 'en1', 'grd1', '数学', 'sx', '2024-04-20', '2024-04-20 14:00', '2024-04-20 16:00'),
  ('et13', 'en1', 'grd1', '英语', 'yy', '2024-04-21', '2024-04-21 08:00', '2024-04-21 10:00'),
  ('et21', 'en2', 'grd1', '语文', 'yw', '2024-07-01', '2024-07-01 08:00', '2024-07-01 10:30'),
  ('et22', 'en2', 'grd1', '数学', 'sx', '2024-07-01', '2024-07-01 14:00', '2024-07-01 16:00'),
  ('et23', 'en2', 'grd1', '英语', 'yy', '2024-07-02', '2024-07-02 08:00', '2024-07-02 10:00'),
  ('et31', 'en3', 'grd1', '语文', 'yw', '2025-04-20', '2025-04-20 08:00', '2025-04-20 10:30'),
  ('et32', 'en3', 'grd1', '数学', 'sx', '2025-04-20', '2025-04-20 14:00', '2025-04-20 16:00'),
  ('et33', 'en3', 'grd1', '英语', 'yy', '2025-04-21', '2025-04-21 08:00', '2025-04-21 10:00');
insert into exam_places values
  ('ep1a', 'en1', 'grd1', '星河实验学校考点', '第1考场', '教学楼A 101', '李老师', '赵老师'),
  ('ep1b', 'en1', 'grd1', '星河实验学校考点', '第2考场', '教学楼A 102', '周主任', null),
  ('ep2a', 'en2', 'grd1', '星河实验学校考点', '第1考场', '教学楼B 201', '赵老师', '李老师'),
  ('ep3a', 'en3', 'grd1', '星河实验学校考点', '第1考场', '教学楼A 101', '李老师', '吴副校长'),
  ('ep3b', 'en3', 'grd1', '星河实验学校考点', '第2考场', '教学楼A 102', '赵老师', null);
insert into exam_registrations values
  ('r11', 'stu1', 'en1', 'ep1a', '2024001', '1'), ('r12', 'stu2', 'en1', 'ep1a', '2024002', '2'), ('r13', 'owe1', 'en1', 'ep1b', '2024003', '1'),
  ('r21', 'stu1', 'en2', 'ep2a', '2024101', '1'), ('r22', 'stu2', 'en2', 'ep2a', '2024102', '2'), ('r23', 'owe1', 'en2', 'ep2a', '2024103', '3'),
  ('r31', 'stu1', 'en3', 'ep3a', '2025001', '1'), ('r32', 'stu2', 'en3', 'ep3a', '2025002', '2'), ('r33', 'owe1', 'en3', 'ep3b', '2025003', '1');
insert into exam_results values
  ('s111', 'r11', '语文', '95', '65', '30', '正常'), ('s112', 'r11', '数学', '88', '58', '30', '正常'), ('s113', 'r11', '英语', '90.5', '50.5', '40', '正常'),
  ('s121', 'r12', '语文', '82', '55', '27', '正常'), ('s122', 'r12', '数学', '79', '49', '30', '正常'), ('s123', 'r12', '英语', '88', '50', '38', '正常'),
  ('s131', 'r13', '语文', '70', '45', '25', '正常'), ('s132', 'r13', '数学', '65', '40', '25', '正常'), ('s133', 'r13', '英语', '72', '42', '30', '正常'),
  ('s211', 'r21', '语文', '91', '61', '30', '正常'), ('s212', 'r21', '数学', '96', '66', '30', '正常'), ('s213', 'r21', '英语', '85', '47', '38', '正常'),
  ('s221', 'r22', '语文', '86', '58', '28', '正常'), ('s222', 'r22', '数学', '84', '54', '30', '正常'), ('s223', 'r22', '英语', '92', '54', '38', '正常'),
  ('s231', 'r23', '语文', '75', '50', '25', '正常'), ('s232', 'r23', '数学', '71', '45', '26', '正常'), ('s233', 'r23', '英语', '68', '38', '30', '正常'),
  ('s311', 'r31', '语文', '89', '60', '29', '正常');
