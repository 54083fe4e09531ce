-- Meeting hall (多功能厅) data of the stand-in server: rooms, bookings, meeting notices and their attendees.
-- A booking's statu: 0 approved (已同意), 1 refused (未同意), 2 applied, not yet audited (未审核).
create table meeting_rooms (id varchar(64) primary key, name varchar(100), address varchar(200), statu varchar(4), schoolId varchar(64), seq int);
create table meetings (id varchar(64) primary key, explain varchar(2000), applicant varchar(100), applicantId varchar(64), appDate varchar(40),
  statu varchar(4), usetime varchar(40), endtime varchar(40), schoolId varchar(64), roomId varchar(64), auditorId varchar(64),
  seq int auto_increment);
create table meeting_notices (id varchar(64) primary key, applyId varchar(64), startTime varchar(40), endTime varchar(40),
  meetiingStatu varchar(20), meetingName varchar(100), address varchar(200), mrrtingTheme varchar(2000), personnelName varchar(1000),
  schoolId varchar(64), seq int auto_increment);
create table meeting_persons (id varchar(64) primary key, meetingId varchar(64), userId varchar(64), userName varchar(100), sFallow varchar(4));

insert into meeting_rooms values
  ('room1', '一号多功能厅', '行政楼一楼', '0', 'sch1', 1),
  ('room2', '二号多功能厅', '图书馆三楼', '0', 'sch1', 2),
  ('room3', '报告厅', '艺术楼二楼', '0', 'sch1', 3),
  ('room4', '旧礼堂', '东区平房', '1', 'sch1', 4);
insert into meetings (id, explain, applicant, applicantId, appDate, statu, usetime, endtime, schoolId, roomId, auditorId) values
  ('mt1', '高一语文教研会', '李老师', 'tea1', '2024-05-06 10:00:00', '0', '2024-5-8 9:0:00', '2024-5-8 11:0:00', 'sch1', 'room1', 'dean1'),
  ('mt2', '期中考试质量分析会', '李老师', 'tea1', '2024-05-07 15:20:00', '1', '2024-5-10 14:0:00', '2024-5-10 16:0:00', 'sch1', 'room2', 'dean1'),
  ('mt3', '青年教师公开课观摩', '李老师', 'tea1', '2024-05-09 09:00:00', '2', '2024-5-16 8:30:00', '2024-5-16 10:0:00', 'sch1', 'room3', null),
  ('mt4', '高一1班家长会', '赵老师', 'head1', '2024-05-09 11:30:00', '2', '2024-5-18 9:0:00', '2024-5-18 11:30:00', 'sch1', 'room1', null);
insert into meeting_notices (id, applyId, startTime, endTime, meetiingStatu, meetingName, address, mrrtingTheme, personnelName, schoolId) values
  ('mn1', 'mt1', '2024-5-8 9:0:00', '2024-5-8 11:0:00', '已结束', '一号多功能厅', '行政楼一楼', '高一语文教研会', '李老师,赵老师', 'sch1'),
  ('mn2', null, '2024-5-20 15:0:00', '2024-5-20 17:0:00', '未开始', '报告厅', '艺术楼二楼', '全体教职工大会', '李老师,赵老师,郑校长', 'sch1');
insert into meeting_persons values
  ('mp1', 'mn1', 'tea1', '李老师', '0'), ('mp2', 'mn1', 'head1', '赵老师', '0'),
  ('mp3', 'mn2', 'tea1', '李老师', '0'), ('mp4', 'mn2', 'head1', '赵老师', '0'), ('mp5', 'mn2', 'dean1', '郑校长', '0');
