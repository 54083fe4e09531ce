-- Seed data of the stand-in server (stubs/server), loaded into its in-memory H2 database.
-- Notice module: attachments of the core notices (rows of the core files table, in order) and the
-- platform's exam information (考试信息) that /mobile/getEandO sends beside the notices.
create table notice_files (id varchar(64) primary key, noticeId varchar(64), fileId varchar(64), fileName varchar(200), seq int auto_increment);
create table platform_exams (id varchar(64) primary key, name varchar(200), starttime varchar(40), endtime varchar(40), gradeId varchar(100),
  addPercent double, type varchar(20), timePhoto clob, schoolId varchar(64));

insert into files (id, newname, oldname, data) values
  ('ntf1', '20240410080000_kaoshi.pdf', '期中考试安排.pdf', X'255044462d312e340a312030206f626a3c3c2f547970652f436174616c6f672f50616765732032203020523e3e656e646f626a0a322030206f626a3c3c2f547970652f50616765732f4b6964735b5d2f436f756e7420303e3e656e646f626a0a747261696c65723c3c2f526f6f742031203020523e3e0a2525454f460a'),
  ('ntf2', '20240410080001_zuowei.doc', '考场座位表.doc', X'e69c9fe4b8ade88083e8af95e5baa7e4bd8de8a1a8efbc9ae9ab98e4b88031e78fad20e7acace4b880e88083e59cba20312d3330e58fb7efbc9be7acace4ba8ce88083e59cba2033312d3435e58fb7e380820a'),
  ('ntf3', '20240412093000_xiangmu.xls', '运动会项目表.xls', X'e9a1b9e79bae2ce697b6e997b42ce59cb0e782b90a313030e7b1b32c31343a30302ce794b0e5be84e59cba0ae8b7b3e8bf9c2c31343a33302ce6b299e59d910a');
insert into notice_files (id, noticeId, fileId, fileName) values
  ('nf1', 'n1', 'ntf1', '期中考试安排.pdf'), ('nf2', 'n1', 'ntf2', '考场座位表.doc'), ('nf3', 'n2', 'ntf3', '运动会项目表.xls');
insert into platform_exams (id, name, starttime, endtime, gradeId, addPercent, type, timePhoto, schoolId) values
  ('pe1', '2024年春季期中考试', '2024-04-22 08:00', '2024-04-24 17:00', '高一', 0.3, '1', 'iVBORw0KGgoAAAANSUhEUgAAAAQAAAADCAIAAAA7ljmRAAAAFUlEQVR4nGM4oaEBRwz/kQADksQJAJPsFLXCAs/8AAAAAElFTkSuQmCC', 'sch1'),
  ('pe2', '2024年春季月考', '2024-03-25 08:00', '2024-03-26 17:00', '高一', 0.2, '2', 'iVBORw0KGgoAAAANSUhEUgAAAAQAAAADCAIAAAA7ljmRAAAAFUlEQVR4nGM4oaEBRwz/kQADksQJAJPsFLXCAs/8AAAAAElFTkSuQmCC', 'sch1'),
  ('pe3', '2023年秋季期末考试', '2024-01-15 08:00', '2024-01-17 17:00', '高一', 0.5, '1', 'iVBORw0KGgoAAAANSUhEUgAAAAQAAAADCAIAAAA7ljmRAAAAFUlEQVR4nGM4oaEBRwz/kQADksQJAJPsFLXCAs/8AAAAAElFTkSuQmCC', 'sch1'),
  ('pe4', '2023年秋季期中考试', '2023-11-06 08:00', '2023-11-08 17:00', '高一', 0.3, '1', 'iVBORw0KGgoAAAANSUhEUgAAAAQAAAADCAIAAAA7ljmRAAAAFUlEQVR4nGM4oaEBRwz/kQADksQJAJPsFLXCAs/8AAAAAElFTkSuQmCC', 'sch1');
